/*
 * Event payload carrying a tenant's id and its new name.
 */
package com.yn.supplier.tenant.api.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// Tenant已更新
@Data
@AllArgsConstructor
@NoArgsConstructor
public class TenantUpdatedEvent {

    private String id;
    private String name; // 名称
}
