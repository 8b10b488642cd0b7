/*
 * A shipment line naming a goods id and a barcode, with a boxed quantity that may be null.
 */
package com.yn.supplier.shipping.api.value;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 发货项
@Data
@AllArgsConstructor
@NoArgsConstructor
public class ShippingItem {

    private String goodsId;

    private String barcode;

    private Integer quantity;
}
