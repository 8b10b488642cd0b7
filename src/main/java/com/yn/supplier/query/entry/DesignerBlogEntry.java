/*
 * Blog post document: the author designer's id, the designer's name and the post title.
 */
package com.yn.supplier.query.entry;

import com.yn.supplier.query.entry.base.BaseEntry;

import lombok.Data;

import org.springframework.data.mongodb.core.mapping.Document;

@Data
@Document
public class DesignerBlogEntry extends BaseEntry {

    private String designerId;

    private String name; // 设计师名称

    private String title;
}
