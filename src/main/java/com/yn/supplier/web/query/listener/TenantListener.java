/*
 * Keeps TenantEntry records in step with tenant events: a create builds an entry from the event
 * plus metadata, an update copies the event onto the stored entry, and a removal deletes by id.
 */
package com.yn.supplier.web.query.listener;

import com.yn.supplier.infrastructure.util.BeanUtils;
import com.yn.supplier.query.entry.TenantEntry;
import com.yn.supplier.query.repository.TenantEntryRepository;
import com.yn.supplier.tenant.api.event.TenantCreatedEvent;
import com.yn.supplier.tenant.api.event.TenantRemovedEvent;
import com.yn.supplier.tenant.api.event.TenantUpdatedEvent;

import org.axonframework.eventhandling.EventHandler;
import org.axonframework.messaging.MetaData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TenantListener {

    @Autowired
    TenantEntryRepository repository;

    @EventHandler
    public void on(TenantCreatedEvent event, MetaData metaData) {
        TenantEntry entry = new TenantEntry();
        BeanUtils.copyProperties(event, entry);
        // Only the create path reads the message metadata.
        entry.applyDataFromMetaData(metaData);
        repository.save(entry);
    }

    @EventHandler
    public void on(TenantUpdatedEvent event, MetaData metaData) {
        // Starts from the entry saved under the event id, so the copied properties replace its
        // stored values.
        TenantEntry entry = repository.findOne(event.getId());
        BeanUtils.copyProperties(event, entry);
        repository.save(entry);
    }

    @EventHandler
    public void on(TenantRemovedEvent event, MetaData metaData) {
        repository.delete(event.getId());
    }
}
