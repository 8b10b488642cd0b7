/*
 * Flat category document; the hierarchy is held only through the parent id in supId.
 */
package com.yn.supplier.query.entry;

import com.yn.supplier.query.entry.base.BaseEntry;

import lombok.Data;

import org.springframework.data.mongodb.core.mapping.Document;

@Data
@Document
public class CategoryEntry extends BaseEntry {

    private String name;

    // 上级分类id
    private String supId;
}
