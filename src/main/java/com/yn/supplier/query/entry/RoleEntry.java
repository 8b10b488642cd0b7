/*
 * Role read model stored in MongoDB whose equals and hashCode use only the inherited id, so the
 * name is ignored, null never matches, and two entries with null ids compare equal.
 */
package com.yn.supplier.query.entry;

import com.yn.supplier.query.entry.base.BaseEntry;

import java.util.Objects;

import lombok.Data;

import org.springframework.data.mongodb.core.mapping.Document;

// 与id比较: AdminEntry.roles是只带id的RoleEntry的Set
@Data
@Document
public class RoleEntry extends BaseEntry {

    private String name; // 名称

    @Override
    public boolean equals(Object o) {
        return o instanceof RoleEntry && Objects.equals(getId(), ((RoleEntry) o).getId());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(getId());
    }
}
