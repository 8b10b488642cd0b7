/*
 * One ordered sku line holds a barcode, quantity, BigDecimal sale price and SkuSnapshot; Lombok's
 * equals and hashCode use all four.
 */
package com.yn.supplier.query.value;

import com.yn.supplier.order.api.value.SkuSnapshot;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class OrderSkuItemEntry {

    private String barcode;

    private Integer quantity;

    private BigDecimal salePrice;

    private SkuSnapshot skuSnapshot;
}
