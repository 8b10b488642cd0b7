/*
 * Records that the cart with this id was removed.
 */
package com.yn.supplier.cart.api.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class CartRemovedEvent {

    private String id;
}
