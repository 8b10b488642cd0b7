/*
 * Mirrors refund events into a RefundEntry read model: a create builds and saves a new entry, an
 * update copies the event onto the stored entry, and a removal deletes by id.
 */
package com.yn.supplier.web.query.listener;

import com.yn.supplier.infrastructure.util.BeanUtils;
import com.yn.supplier.query.entry.RefundEntry;
import com.yn.supplier.query.repository.RefundEntryRepository;
import com.yn.supplier.refund.api.event.RefundCreatedEvent;
import com.yn.supplier.refund.api.event.RefundRemovedEvent;
import com.yn.supplier.refund.api.event.RefundUpdatedEvent;

import org.axonframework.eventhandling.EventHandler;
import org.axonframework.messaging.MetaData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RefundListener {

    @Autowired
    RefundEntryRepository repository;

    @EventHandler
    public void on(RefundCreatedEvent event, MetaData metaData) {
        RefundEntry entry = new RefundEntry();
        BeanUtils.copyProperties(event, entry);
        // Metadata fields are applied only here; updates do not apply them again.
        entry.applyDataFromMetaData(metaData);
        repository.save(entry);
    }

    @EventHandler
    public void on(RefundUpdatedEvent event, MetaData metaData) {
        // Loads the existing entry by the event id, so the copied properties overwrite the stored
        // record instead of creating a new one.
        RefundEntry entry = repository.findOne(event.getId());
        BeanUtils.copyProperties(event, entry);
        repository.save(entry);
    }

    @EventHandler
    public void on(RefundRemovedEvent event, MetaData metaData) {
        repository.delete(event.getId());
    }
}
