/*
 * Keeps SkuEntry read-model records in step with SKU events, cloning event data with
 * BeanUtils.deepClone on create and update and deleting by id on removal.
 */
package com.yn.supplier.web.query.listener;

import com.yn.supplier.infrastructure.util.BeanUtils;
import com.yn.supplier.query.entry.SkuEntry;
import com.yn.supplier.query.repository.SkuEntryRepository;
import com.yn.supplier.sku.api.event.SkuCreatedEvent;
import com.yn.supplier.sku.api.event.SkuRemovedEvent;
import com.yn.supplier.sku.api.event.SkuUpdatedEvent;

import org.axonframework.eventhandling.EventHandler;
import org.axonframework.messaging.MetaData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SkuListener {

    @Autowired
    SkuEntryRepository repository;

    @EventHandler
    public void on(SkuCreatedEvent event, MetaData metaData) {
        SkuEntry entry = new SkuEntry();
        BeanUtils.deepClone(event, entry);
        // Metadata is applied only on creation, after the event data has been cloned in.
        entry.applyDataFromMetaData(metaData);
        repository.save(entry);
    }

    @EventHandler
    public void on(SkuUpdatedEvent event, MetaData metaData) {
        // Updates clone the event onto the stored entry found by the event id and do not apply
        // metadata again.
        SkuEntry entry = repository.findOne(event.getId());
        BeanUtils.deepClone(event, entry);
        repository.save(entry);
    }

    @EventHandler
    public void on(SkuRemovedEvent event, MetaData metaData) {
        repository.delete(event.getId());
    }
}
