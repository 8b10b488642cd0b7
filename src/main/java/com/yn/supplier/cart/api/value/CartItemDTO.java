/*
 * Lombok value object that names one cart item by its goods id and barcode.
 */
package com.yn.supplier.cart.api.value;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class CartItemDTO {

    private String goodsId;

    private String barcode;
}
