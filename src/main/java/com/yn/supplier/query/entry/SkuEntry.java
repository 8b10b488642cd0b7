/*
 * Sku document: its barcode, the code of the product it belongs to, and its cover.
 */
package com.yn.supplier.query.entry;

import com.yn.supplier.query.entry.base.BaseEntry;

import lombok.Data;

import org.springframework.data.mongodb.core.mapping.Document;

@Data
@Document
public class SkuEntry extends BaseEntry {

    private String barcode; // 条码

    private String spuCode; // 所属产品编码

    private String cover; // 封面
}
