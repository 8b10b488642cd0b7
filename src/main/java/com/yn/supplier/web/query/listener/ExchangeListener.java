/*
 * Mirrors exchange events into the ExchangeEntry store. Create builds an entry from the event and
 * its metadata, update overlays the event on the stored entry, and remove deletes by id.
 */
package com.yn.supplier.web.query.listener;

import com.yn.supplier.exchange.api.event.ExchangeCreatedEvent;
import com.yn.supplier.exchange.api.event.ExchangeRemovedEvent;
import com.yn.supplier.exchange.api.event.ExchangeUpdatedEvent;
import com.yn.supplier.infrastructure.util.BeanUtils;
import com.yn.supplier.query.entry.ExchangeEntry;
import com.yn.supplier.query.repository.ExchangeEntryRepository;

import org.axonframework.eventhandling.EventHandler;
import org.axonframework.messaging.MetaData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ExchangeListener {

    @Autowired
    ExchangeEntryRepository repository;

    @EventHandler
    public void on(ExchangeCreatedEvent  event, MetaData metaData) {
        ExchangeEntry entry = new ExchangeEntry();
        BeanUtils.copyProperties(event, entry);
        // Metadata is applied only here, on creation.
        entry.applyDataFromMetaData(metaData);
        repository.save(entry);
    }

    @EventHandler
    public void on(ExchangeUpdatedEvent event, MetaData metaData) {
        // Expects the exchange to be stored already; the event's fields are laid over it.
        ExchangeEntry entry = repository.findOne(event.getId());
        BeanUtils.copyProperties(event, entry);
        repository.save(entry);
    }

    @EventHandler
    public void on(ExchangeRemovedEvent event, MetaData metaData) {
        // Deletes by the event's id with no prior lookup.
        repository.delete(event.getId());
    }
}
