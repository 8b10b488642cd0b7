/*
 * Keeps the decoration measure read model in step with its events. Create copies the event into a
 * new entry and stamps it with metadata. Update reloads the stored entry by the event id and
 * overlays the event's properties. Remove deletes by id.
 */
package com.yn.supplier.web.query.listener;

import com.yn.supplier.decorationMeasure.api.event.DecorationMeasureCreatedEvent;
import com.yn.supplier.decorationMeasure.api.event.DecorationMeasureRemovedEvent;
import com.yn.supplier.decorationMeasure.api.event.DecorationMeasureUpdatedEvent;
import com.yn.supplier.infrastructure.util.BeanUtils;
import com.yn.supplier.query.entry.DecorationMeasureEntry;
import com.yn.supplier.query.repository.DecorationMeasureEntryRepository;

import org.axonframework.eventhandling.EventHandler;
import org.axonframework.messaging.MetaData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DecorationMeasureListener {

    @Autowired
    DecorationMeasureEntryRepository repository;

    @EventHandler
    public void on(DecorationMeasureCreatedEvent event, MetaData metaData) {
        DecorationMeasureEntry entry = new DecorationMeasureEntry();
        BeanUtils.copyProperties(event, entry);
        entry.applyDataFromMetaData(metaData);
        repository.save(entry);
    }

    @EventHandler
    public void on(DecorationMeasureUpdatedEvent event, MetaData metaData) {
        // Metadata is applied only on create, so updates leave whatever it set as first written.
        DecorationMeasureEntry entry = repository.findOne(event.getId());
        BeanUtils.copyProperties(event, entry);
        repository.save(entry);
    }

    @EventHandler
    public void on(DecorationMeasureRemovedEvent event, MetaData metaData) {
        repository.delete(event.getId());
    }
}
