/*
 * Design document that stores the ids of its space category, function category and style, each
 * with a copy of its name.
 */
package com.yn.supplier.query.entry;

import com.yn.supplier.query.entry.base.BaseEntry;

import lombok.Data;

import org.springframework.data.mongodb.core.mapping.Document;

@Data
@Document
public class DesignEntry extends BaseEntry {
    private String name;
    private String spaceId; // 空间分类id
    private String spaceName;
    private String functionId; // 功能分类id
    private String functionName;
    private String styleId; // 风格id
    private String styleName;
}
