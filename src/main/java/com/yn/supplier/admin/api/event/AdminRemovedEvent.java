/*
 * Marks an admin as removed, identified only by its id.
 */
package com.yn.supplier.admin.api.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// Admin已删除
@Data
@AllArgsConstructor
@NoArgsConstructor
public class AdminRemovedEvent {

    private String id;
}
