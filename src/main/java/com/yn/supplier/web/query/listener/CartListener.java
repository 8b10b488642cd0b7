/*
 * Mirrors cart events into the cart read model: create fills a new entry and stamps metadata,
 * update overlays the event on the stored entry, and remove deletes by id.
 */
package com.yn.supplier.web.query.listener;

import com.yn.supplier.cart.api.event.CartCreatedEvent;
import com.yn.supplier.cart.api.event.CartRemovedEvent;
import com.yn.supplier.cart.api.event.CartUpdatedEvent;
import com.yn.supplier.infrastructure.util.BeanUtils;
import com.yn.supplier.query.entry.CartEntry;
import com.yn.supplier.query.repository.CartEntryRepository;

import org.axonframework.eventhandling.EventHandler;
import org.axonframework.messaging.MetaData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CartListener {

    @Autowired
    CartEntryRepository repository;

    @EventHandler
    public void on(CartCreatedEvent event, MetaData metaData) {
        CartEntry entry = new CartEntry();
        // Uses deepClone rather than the copyProperties helper that the sibling listeners use;
        // update copies the same way.
        BeanUtils.deepClone(event, entry);
        entry.applyDataFromMetaData(metaData);
        repository.save(entry);
    }

    @EventHandler
    public void on(CartUpdatedEvent event, MetaData metaData) {
        CartEntry entry = repository.findOne(event.getId());
        BeanUtils.deepClone(event, entry);
        repository.save(entry);
    }

    @EventHandler
    public void on(CartRemovedEvent event, MetaData metaData) {
        repository.delete(event.getId());
    }
}
