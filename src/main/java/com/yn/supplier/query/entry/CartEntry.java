/*
 * Shopping cart document: the owning user's id and the list of items in the cart.
 */
package com.yn.supplier.query.entry;

import com.yn.supplier.query.entry.base.BaseEntry;
import com.yn.supplier.query.value.CartItemEntry;

import java.util.List;

import lombok.Data;

import org.springframework.data.mongodb.core.mapping.Document;

@Data
@Document
public class CartEntry extends BaseEntry {

    private String userId;

    private List<CartItemEntry> cartItems;
}
