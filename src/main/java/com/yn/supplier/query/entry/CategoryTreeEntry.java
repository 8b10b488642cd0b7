/*
 * Category node for a tree read model that holds its children in a set. compareTo orders nodes by
 * name and then by id, with nulls first in both. Two nodes with the same name and id compare as
 * equal, so a sorted set keeps only one of them.
 */
package com.yn.supplier.query.entry;

import com.yn.supplier.query.entry.base.BaseEntry;

import java.util.Comparator;
import java.util.Set;

import lombok.Data;

import org.springframework.data.mongodb.core.mapping.Document;

@Data
@Document
public class CategoryTreeEntry extends BaseEntry implements Comparable<CategoryTreeEntry> {

    private String name;

    // 上级分类id
    private String supId;

    // 下级分类
    private Set<CategoryTreeEntry> subs;

    // TreeSet 排序: 名称, 再按 id
    @Override
    public int compareTo(CategoryTreeEntry o) {
        int c = Comparator.nullsFirst(Comparator.<String>naturalOrder()).compare(getName(), o.getName());
        // Example: two nodes named "A" tie on name, so their ids decide; a node with a null name
        // sorts before "A".
        return c != 0 ? c : Comparator.nullsFirst(Comparator.<String>naturalOrder()).compare(getId(), o.getId());
    }
}
