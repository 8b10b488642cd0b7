/*
 * Records a cart's id with its items as an ordered List of query-side CartItemEntry values.
 */
package com.yn.supplier.cart.api.event;

import com.yn.supplier.query.value.CartItemEntry;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class CartUpdatedEvent {

    private String id;

    private List<CartItemEntry> cartItems;
}
