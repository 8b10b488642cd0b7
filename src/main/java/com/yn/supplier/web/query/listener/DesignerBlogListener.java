/*
 * Mirrors designer-blog events into the DesignerBlogEntry store. Create builds a new entry stamped
 * with the event metadata, update overlays the event on the stored entry, and remove deletes by
 * id.
 */
package com.yn.supplier.web.query.listener;

import com.yn.supplier.designer.api.event.DesignerBlogCreatedEvent;
import com.yn.supplier.designer.api.event.DesignerBlogRemovedEvent;
import com.yn.supplier.designer.api.event.DesignerBlogUpdatedEvent;
import com.yn.supplier.infrastructure.util.BeanUtils;
import com.yn.supplier.query.entry.DesignerBlogEntry;
import com.yn.supplier.query.repository.DesignerBlogEntryRepository;

import org.axonframework.eventhandling.EventHandler;
import org.axonframework.messaging.MetaData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DesignerBlogListener {

    @Autowired
    DesignerBlogEntryRepository repository;

    @EventHandler
    public void on(DesignerBlogCreatedEvent  event, MetaData metaData) {
        DesignerBlogEntry entry = new DesignerBlogEntry();
        BeanUtils.copyProperties(event, entry);
        // Metadata is applied only on creation, never on update.
        entry.applyDataFromMetaData(metaData);
        repository.save(entry);
    }

    @EventHandler
    public void on(DesignerBlogUpdatedEvent event, MetaData metaData) {
        // Expects an entry with this id to exist already; the event is laid over it before saving.
        DesignerBlogEntry entry = repository.findOne(event.getId());
        BeanUtils.copyProperties(event, entry);
        repository.save(entry);
    }

    @EventHandler
    public void on(DesignerBlogRemovedEvent event, MetaData metaData) {
        // Removal is a plain delete by id; nothing else is cleaned up.
        repository.delete(event.getId());
    }
}
