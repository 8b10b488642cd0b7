/*
 * Event carrying a newly created role's id together with its name.
 */
package com.yn.supplier.role.api.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// Role已创建
@Data
@AllArgsConstructor
@NoArgsConstructor
public class RoleCreatedEvent {

    private String id;
    private String name; // 名称
}
