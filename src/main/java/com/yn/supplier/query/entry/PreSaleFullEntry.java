/*
 * Presale document extended with its product and sku documents.
 */
package com.yn.supplier.query.entry;

import java.util.Set;

import lombok.Data;

import org.springframework.data.mongodb.core.mapping.Document;

@Data
@Document
public class PreSaleFullEntry extends PreSaleEntry {

    private SpuEntry spu; // 产品

    private Set<SkuEntry> skus; // sku
}
