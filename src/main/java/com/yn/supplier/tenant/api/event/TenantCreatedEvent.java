/*
 * Event payload carrying the id and name of a newly created tenant.
 */
package com.yn.supplier.tenant.api.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// Tenant已创建
@Data
@AllArgsConstructor
@NoArgsConstructor
public class TenantCreatedEvent {

    private String id;
    private String name; // 名称
}
