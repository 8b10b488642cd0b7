/*
 * A cart line names a goods item and one barcode with a quantity; the boxed quantity and flag may
 * be null.
 */
package com.yn.supplier.query.value;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 购物项
@Data
@AllArgsConstructor
@NoArgsConstructor
public class CartItemEntry {

    private String goodsId;

    private String barcode;

    private Integer quantity;

    // 是否选中(下单)
    private Boolean checked;
}
