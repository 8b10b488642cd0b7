package com.yn.supplier.query.entry;

import com.yn.supplier.query.entry.base.BaseEntry;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.data.mongodb.core.mapping.Document;

// 与id比较: AdminEntry.roles是只带id的RoleEntry的Set
@Data
@EqualsAndHashCode(callSuper = true)
@Document
public class RoleEntry extends BaseEntry {

    private String name; // 名称
}
