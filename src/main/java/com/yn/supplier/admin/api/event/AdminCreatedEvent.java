/*
 * Carries the id and name of a newly created admin; Lombok supplies accessors and both
 * constructors.
 */
package com.yn.supplier.admin.api.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// Admin已创建
@Data
@AllArgsConstructor
@NoArgsConstructor
public class AdminCreatedEvent {

    private String id;
    private String name; // 名称
}
