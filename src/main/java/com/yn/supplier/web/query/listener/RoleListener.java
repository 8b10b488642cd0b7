/*
 * Keeps RoleEntry records in step with role events: a create copies the event into a new entry
 * with its metadata, an update copies onto the stored entry, and a removal deletes by id.
 */
package com.yn.supplier.web.query.listener;

import com.yn.supplier.infrastructure.util.BeanUtils;
import com.yn.supplier.query.entry.RoleEntry;
import com.yn.supplier.query.repository.RoleEntryRepository;
import com.yn.supplier.role.api.event.RoleCreatedEvent;
import com.yn.supplier.role.api.event.RoleRemovedEvent;
import com.yn.supplier.role.api.event.RoleUpdatedEvent;

import org.axonframework.eventhandling.EventHandler;
import org.axonframework.messaging.MetaData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RoleListener {

    @Autowired
    RoleEntryRepository repository;

    @EventHandler
    public void on(RoleCreatedEvent event, MetaData metaData) {
        RoleEntry entry = new RoleEntry();
        BeanUtils.copyProperties(event, entry);
        // Only creation takes data from the message metadata.
        entry.applyDataFromMetaData(metaData);
        repository.save(entry);
    }

    @EventHandler
    public void on(RoleUpdatedEvent event, MetaData metaData) {
        // Works on the entry already stored under the event id; metadata is not applied again.
        RoleEntry entry = repository.findOne(event.getId());
        BeanUtils.copyProperties(event, entry);
        repository.save(entry);
    }

    @EventHandler
    public void on(RoleRemovedEvent event, MetaData metaData) {
        repository.delete(event.getId());
    }
}
