/*
 * Keeps SpuEntry read-model records in step with SPU events, cloning event data with
 * BeanUtils.deepClone and deleting on removal only when the entry exists.
 */
package com.yn.supplier.web.query.listener;

import com.yn.supplier.infrastructure.util.BeanUtils;
import com.yn.supplier.query.entry.SpuEntry;
import com.yn.supplier.query.repository.SpuEntryRepository;
import com.yn.supplier.spu.api.event.SpuCreatedEvent;
import com.yn.supplier.spu.api.event.SpuRemovedEvent;
import com.yn.supplier.spu.api.event.SpuUpdatedEvent;

import org.axonframework.eventhandling.EventHandler;
import org.axonframework.messaging.MetaData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SpuListener {

    @Autowired
    SpuEntryRepository repository;

    @EventHandler
    public void on(SpuCreatedEvent event, MetaData metaData) {
        SpuEntry entry = new SpuEntry();
        BeanUtils.deepClone(event, entry);
        // Metadata from the message is applied only when the entry is created.
        entry.applyDataFromMetaData(metaData);
        repository.save(entry);
    }

    @EventHandler
    public void on(SpuUpdatedEvent event, MetaData metaData) {
        // Clones the event onto the entry stored under the event id.
        SpuEntry entry = repository.findOne(event.getId());
        BeanUtils.deepClone(event, entry);
        repository.save(entry);
    }

    @EventHandler
    public void on(SpuRemovedEvent event, MetaData metaData) {
        // Deletes only when an entry with this id exists, so a removal for an unknown id changes
        // nothing.
        if(repository.exists(event.getId()))
        repository.delete(event.getId());
    }
}
