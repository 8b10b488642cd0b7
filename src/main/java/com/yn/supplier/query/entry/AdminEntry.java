/*
 * MongoDB read-model document for an admin account, holding its name and the set of roles assigned
 * to it.
 */
package com.yn.supplier.query.entry;

import com.yn.supplier.query.entry.base.BaseEntry;

import java.util.Set;

import lombok.Data;

import org.springframework.data.mongodb.core.mapping.Document;

@Data
@Document
public class AdminEntry extends BaseEntry {

    private String name; // 名称

    private Set<RoleEntry> roles; // 角色
}
