/*
 * Projects scheme events onto SchemeEntry records: a create saves a new entry built from the event
 * and metadata, an update overwrites the stored entry's properties, and a removal deletes it by
 * id.
 */
package com.yn.supplier.web.query.listener;

import com.yn.supplier.infrastructure.util.BeanUtils;
import com.yn.supplier.query.entry.SchemeEntry;
import com.yn.supplier.query.repository.SchemeEntryRepository;
import com.yn.supplier.scheme.api.event.SchemeCreatedEvent;
import com.yn.supplier.scheme.api.event.SchemeRemovedEvent;
import com.yn.supplier.scheme.api.event.SchemeUpdatedEvent;

import org.axonframework.eventhandling.EventHandler;
import org.axonframework.messaging.MetaData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SchemeListener {

    @Autowired
    SchemeEntryRepository repository;

    @EventHandler
    public void on(SchemeCreatedEvent event, MetaData metaData) {
        SchemeEntry entry = new SchemeEntry();
        BeanUtils.copyProperties(event, entry);
        // Metadata is applied after the event copy and only on creation.
        entry.applyDataFromMetaData(metaData);
        repository.save(entry);
    }

    @EventHandler
    public void on(SchemeUpdatedEvent event, MetaData metaData) {
        // The update starts from the stored entry found by the event id and copies only event
        // properties onto it.
        SchemeEntry entry = repository.findOne(event.getId());
        BeanUtils.copyProperties(event, entry);
        repository.save(entry);
    }

    @EventHandler
    public void on(SchemeRemovedEvent event, MetaData metaData) {
        repository.delete(event.getId());
    }
}
