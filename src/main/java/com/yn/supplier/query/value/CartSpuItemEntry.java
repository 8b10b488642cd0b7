/*
 * Groups a cart's lines under one goods id and spu code; the no-argument constructor leaves the
 * list null.
 */
package com.yn.supplier.query.value;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 购物车中一个spu的购物项
@Data
@AllArgsConstructor
@NoArgsConstructor
public class CartSpuItemEntry {

    private String goodsId;

    private String spuCode;

    private List<CartItemEntry> cartItems;
}
