/*
 * Event carrying a role's id and the name it now has.
 */
package com.yn.supplier.role.api.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// Role已更新
@Data
@AllArgsConstructor
@NoArgsConstructor
public class RoleUpdatedEvent {

    private String id;
    private String name; // 名称
}
