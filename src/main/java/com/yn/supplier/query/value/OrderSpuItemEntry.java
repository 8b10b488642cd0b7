/*
 * Order lines for one spu: a goods id, a spu code, a snapshot and its sku items.
 */
package com.yn.supplier.query.value;

import com.yn.supplier.order.api.value.SpuSnapshot;

import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class OrderSpuItemEntry {

    private String goodsId;

    private String spuCode;

    private SpuSnapshot spuSnapshot;

    /**
     * Because this is a Set, sku lines that are equal in every field count only once.
     */
    private Set<OrderSkuItemEntry> orderSkuItems;
}
