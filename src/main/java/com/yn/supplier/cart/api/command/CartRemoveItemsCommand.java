/*
 * Names a cart by id and the CartItemDTO entries to drop; entries equal under their equals count
 * once.
 */
package com.yn.supplier.cart.api.command;

import com.yn.supplier.cart.api.value.CartItemDTO;

import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 从购物车移除购物项(下单后)
@Data
@AllArgsConstructor
@NoArgsConstructor
public class CartRemoveItemsCommand {

    private String id;

    private Set<CartItemDTO> cartItems;
}
