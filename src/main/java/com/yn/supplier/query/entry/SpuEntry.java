/*
 * Product document: its code, its cover and the barcodes of its skus.
 */
package com.yn.supplier.query.entry;

import com.yn.supplier.query.entry.base.BaseEntry;

import java.util.Set;

import lombok.Data;

import org.springframework.data.mongodb.core.mapping.Document;

@Data
@Document
public class SpuEntry extends BaseEntry {

    private String code; // 编码

    private String cover; // 封面

    private Set<String> skuBarcodes; // sku条码
}
