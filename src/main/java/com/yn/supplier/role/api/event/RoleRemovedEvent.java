/*
 * Event identifying the removed role by its id alone.
 */
package com.yn.supplier.role.api.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// Role已删除
@Data
@AllArgsConstructor
@NoArgsConstructor
public class RoleRemovedEvent {

    private String id;
}
