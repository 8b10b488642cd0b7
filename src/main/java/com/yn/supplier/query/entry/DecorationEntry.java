/*
 * MongoDB document holding only a decoration record's name.
 */
package com.yn.supplier.query.entry;

import com.yn.supplier.query.entry.base.BaseEntry;

import lombok.Data;

import org.springframework.data.mongodb.core.mapping.Document;

@Data
@Document
public class DecorationEntry extends BaseEntry {
    private String name;
}
