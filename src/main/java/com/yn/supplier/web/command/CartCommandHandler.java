/*
 * Removes ordered items from a cart: the cart is loaded from the query-side repository, matching
 * items are dropped in memory, and a CartUpdatedEvent carrying the remaining items is published.
 * The handler does not save the entry itself, so the change reaches storage only through whatever
 * handles that event.
 */
package com.yn.supplier.web.command;

import com.yn.supplier.cart.api.command.CartRemoveItemsCommand;
import com.yn.supplier.cart.api.event.CartUpdatedEvent;
import com.yn.supplier.cart.api.value.CartItemDTO;
import com.yn.supplier.common.exception.ObjectNotFoundException;
import com.yn.supplier.query.entry.CartEntry;
import com.yn.supplier.query.repository.CartEntryRepository;

import org.axonframework.commandhandling.CommandHandler;
import org.axonframework.eventhandling.EventBus;
import org.axonframework.messaging.MetaData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import static org.axonframework.eventhandling.GenericEventMessage.asEventMessage;

@Component
public class CartCommandHandler {

    @Autowired
    EventBus eventBus;

    @Autowired
    CartEntryRepository repository;

    // 下单后移除购物项: 事件带上剩下的购物项
    @CommandHandler
    public void handle(CartRemoveItemsCommand command, MetaData metaData) {
        // An unknown cart id fails with ObjectNotFoundException before anything is removed or
        // published.
        CartEntry cart = repository.findOne(command.getId());
        if (cart == null) {
            throw new ObjectNotFoundException();
        }
        // Each stored item becomes a CartItemDTO of its goods id and barcode and is looked up in
        // the command's items, so other item fields play no part; for example, removing (g1, b1)
        // keeps (g1, b2).
        cart.getCartItems().removeIf(item -> command.getCartItems().contains(new CartItemDTO(item.getGoodsId(), item.getBarcode())));
        eventBus.publish(asEventMessage(new CartUpdatedEvent(cart.getId(), cart.getCartItems())));
    }
}
