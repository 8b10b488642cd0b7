/*
 * Mirrors gift events into the GiftEntry store. Create starts a new entry with a use quantity of
 * zero and stamps it with metadata. Update overlays the event on the stored entry, and remove
 * deletes by id.
 */
package com.yn.supplier.web.query.listener;

import com.yn.supplier.gift.api.event.GiftCreatedEvent;
import com.yn.supplier.gift.api.event.GiftRemovedEvent;
import com.yn.supplier.gift.api.event.GiftUpdatedEvent;
import com.yn.supplier.infrastructure.util.BeanUtils;
import com.yn.supplier.query.entry.GiftEntry;
import com.yn.supplier.query.repository.GiftEntryRepository;

import org.axonframework.eventhandling.EventHandler;
import org.axonframework.messaging.MetaData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class GiftListener {

    @Autowired
    GiftEntryRepository repository;

    @EventHandler
    public void on(GiftCreatedEvent  event, MetaData metaData) {
        GiftEntry entry = new GiftEntry();
        BeanUtils.copyProperties(event, entry);
        // Every new gift starts with a use count of 0, set after the event copy so it overrides
        // any value the event carried.
        entry.setUseQuantity(0);
        entry.applyDataFromMetaData(metaData);
        repository.save(entry);
    }

    @EventHandler
    public void on(GiftUpdatedEvent event, MetaData metaData) {
        // Expects the gift to be stored already; the event is laid over it, and metadata keeps its
        // creation value.
        GiftEntry entry = repository.findOne(event.getId());
        BeanUtils.copyProperties(event, entry);
        repository.save(entry);
    }

    @EventHandler
    public void on(GiftRemovedEvent event, MetaData metaData) {
        // Deletes by id only.
        repository.delete(event.getId());
    }
}
