/*
 * Event payload holding only the id of a removed tenant.
 */
package com.yn.supplier.tenant.api.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// Tenant已删除
@Data
@AllArgsConstructor
@NoArgsConstructor
public class TenantRemovedEvent {

    private String id;
}
