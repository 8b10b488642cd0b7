/*
 * Read model of a help entry, holding the same title and category ids as HelpCreatedEvent.
 */
package com.yn.supplier.query.entry;

import com.yn.supplier.query.entry.base.BaseEntry;

import lombok.Data;

import org.springframework.data.mongodb.core.mapping.Document;

@Data
@Document
public class HelpEntry extends BaseEntry {

    private String title; // 标题

    private String firstCategory; // 一级分类id

    private String secondCategory; // 二级分类id
}
