/*
 * A style name that belongs to a decoration record, linked by decorationId.
 */
package com.yn.supplier.query.entry;

import com.yn.supplier.query.entry.base.BaseEntry;

import lombok.Data;

import org.springframework.data.mongodb.core.mapping.Document;

@Data
@Document
public class DecorationStylesEntry extends BaseEntry {
    private String decorationId;
    private String styleName; // 风格名称
}
