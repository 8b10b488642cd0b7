/*
 * Carries an admin's id, new name and set of role ids, so each role id appears once.
 */
package com.yn.supplier.admin.api.event;

import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// Admin已更新
@Data
@AllArgsConstructor
@NoArgsConstructor
public class AdminUpdatedEvent {

    private String id;
    private String name; // 名称
    private Set<String> roles; // 角色id
}
