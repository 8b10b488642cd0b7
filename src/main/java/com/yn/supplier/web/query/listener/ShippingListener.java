/*
 * Maintains ShippingEntry read-model records from shipping events: a create copies the event and
 * metadata into a new entry, an update copies the event onto the stored entry, and a removal
 * deletes by id.
 */
package com.yn.supplier.web.query.listener;

import com.yn.supplier.infrastructure.util.BeanUtils;
import com.yn.supplier.query.entry.ShippingEntry;
import com.yn.supplier.query.repository.ShippingEntryRepository;
import com.yn.supplier.shipping.api.event.ShippingCreatedEvent;
import com.yn.supplier.shipping.api.event.ShippingRemovedEvent;
import com.yn.supplier.shipping.api.event.ShippingUpdatedEvent;

import org.axonframework.eventhandling.EventHandler;
import org.axonframework.messaging.MetaData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ShippingListener {

    @Autowired
    ShippingEntryRepository repository;

    @EventHandler
    public void on(ShippingCreatedEvent event, MetaData metaData) {
        ShippingEntry entry = new ShippingEntry();
        BeanUtils.copyProperties(event, entry);
        // Metadata is taken from the message only when the entry is first created.
        entry.applyDataFromMetaData(metaData);
        repository.save(entry);
    }

    @EventHandler
    public void on(ShippingUpdatedEvent event, MetaData metaData) {
        // Loads by the event id so that the update rewrites the saved entry; the metadata is left
        // unapplied here.
        ShippingEntry entry = repository.findOne(event.getId());
        BeanUtils.copyProperties(event, entry);
        repository.save(entry);
    }

    @EventHandler
    public void on(ShippingRemovedEvent event, MetaData metaData) {
        repository.delete(event.getId());
    }
}
