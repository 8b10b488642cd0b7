/*
 * Snapshot of a sku's id, barcode, product code and cover as kept in an order item.
 */
package com.yn.supplier.order.api.value;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// sku快照
@Data
@AllArgsConstructor
@NoArgsConstructor
public class SkuSnapshot {

    private String id;

    private String barcode;

    private String spuCode;

    private String cover;
}
