/*
 * Mirrors designer-works events into the DesignerWorksEntry store. Create builds an entry from the
 * event and its metadata, update overlays the event on the stored entry, and remove deletes by id.
 */
package com.yn.supplier.web.query.listener;

import com.yn.supplier.designer.api.event.DesignerWorksCreatedEvent;
import com.yn.supplier.designer.api.event.DesignerWorksRemovedEvent;
import com.yn.supplier.designer.api.event.DesignerWorksUpdatedEvent;
import com.yn.supplier.infrastructure.util.BeanUtils;
import com.yn.supplier.query.entry.DesignerWorksEntry;
import com.yn.supplier.query.repository.DesignerWorksEntryRepository;

import org.axonframework.eventhandling.EventHandler;
import org.axonframework.messaging.MetaData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DesignerWorksListener {

    @Autowired
    DesignerWorksEntryRepository repository;

    @EventHandler
    public void on(DesignerWorksCreatedEvent  event, MetaData metaData) {
        DesignerWorksEntry entry = new DesignerWorksEntry();
        BeanUtils.copyProperties(event, entry);
        // Metadata is stamped only at creation; updates leave it unchanged.
        entry.applyDataFromMetaData(metaData);
        repository.save(entry);
    }

    @EventHandler
    public void on(DesignerWorksUpdatedEvent  event, MetaData metaData) {
        // Expects an entry with this id to exist; the event is copied onto it and saved back.
        DesignerWorksEntry entry = repository.findOne(event.getId());
        BeanUtils.copyProperties(event, entry);
        repository.save(entry);
    }

    @EventHandler
    public void on(DesignerWorksRemovedEvent event, MetaData metaData) {
        // Removal deletes by id without loading the entry first.
        repository.delete(event.getId());
    }
}
