/*
 * Mirrors designer-appointment events into the DesignerAppointmentEntry store. Create builds and
 * saves a new entry, update rewrites a stored one, and remove deletes by id.
 */
package com.yn.supplier.web.query.listener;

import com.yn.supplier.designer.api.event.DesignerAppointmentCreatedEvent;
import com.yn.supplier.designer.api.event.DesignerAppointmentRemovedEvent;
import com.yn.supplier.designer.api.event.DesignerAppointmentUpdatedEvent;
import com.yn.supplier.infrastructure.util.BeanUtils;
import com.yn.supplier.query.entry.DesignerAppointmentEntry;
import com.yn.supplier.query.repository.DesignerAppointmentEntryRepository;

import org.axonframework.eventhandling.EventHandler;
import org.axonframework.messaging.MetaData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DesignerAppointmentListener {

    @Autowired
    DesignerAppointmentEntryRepository repository;

    @EventHandler
    public void on(DesignerAppointmentCreatedEvent  event, MetaData metaData) {
        DesignerAppointmentEntry entry = new DesignerAppointmentEntry();
        BeanUtils.copyProperties(event, entry);
        // Event metadata is stamped on the entry only at creation.
        entry.applyDataFromMetaData(metaData);
        repository.save(entry);
    }

    @EventHandler
    public void on(DesignerAppointmentUpdatedEvent event, MetaData metaData) {
        // Expects the create handler to have stored this id already; the event is laid over the
        // entry, and its metadata stays as first stored.
        DesignerAppointmentEntry entry = repository.findOne(event.getId());
        BeanUtils.copyProperties(event, entry);
        repository.save(entry);
    }

    @EventHandler
    public void on(DesignerAppointmentRemovedEvent event, MetaData metaData) {
        // Deletes by the event's id with no lookup first.
        repository.delete(event.getId());
    }
}
