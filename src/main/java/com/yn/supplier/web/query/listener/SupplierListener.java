/*
 * Mirrors supplier events into SupplierEntry records: a create copies the event and its metadata
 * into a new entry, an update copies the event onto the stored entry, and a removal deletes by id.
 */
package com.yn.supplier.web.query.listener;

import com.yn.supplier.infrastructure.util.BeanUtils;
import com.yn.supplier.query.entry.SupplierEntry;
import com.yn.supplier.query.repository.SupplierEntryRepository;
import com.yn.supplier.supplier.api.event.SupplierCreatedEvent;
import com.yn.supplier.supplier.api.event.SupplierRemovedEvent;
import com.yn.supplier.supplier.api.event.SupplierUpdatedEvent;

import org.axonframework.eventhandling.EventHandler;
import org.axonframework.messaging.MetaData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SupplierListener {

    @Autowired
    SupplierEntryRepository repository;

    @EventHandler
    public void on(SupplierCreatedEvent event, MetaData metaData) {
        SupplierEntry entry = new SupplierEntry();
        BeanUtils.copyProperties(event, entry);
        // Metadata is applied only at creation, after the event's properties are copied.
        entry.applyDataFromMetaData(metaData);
        repository.save(entry);
    }

    @EventHandler
    public void on(SupplierUpdatedEvent event, MetaData metaData) {
        // Fetches the stored entry by the event id so the update overwrites it; metadata is not
        // reapplied.
        SupplierEntry entry = repository.findOne(event.getId());
        BeanUtils.copyProperties(event, entry);
        repository.save(entry);
    }

    @EventHandler
    public void on(SupplierRemovedEvent event, MetaData metaData) {
        repository.delete(event.getId());
    }
}
