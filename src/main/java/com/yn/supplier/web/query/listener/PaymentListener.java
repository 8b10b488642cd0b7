/*
 * Mirrors payment events into the payment query store. Create builds an entry from the event and
 * its metadata, update loads the stored entry by id and overwrites it with the event's fields, and
 * remove deletes by id.
 */
package com.yn.supplier.web.query.listener;

import com.yn.supplier.infrastructure.util.BeanUtils;
import com.yn.supplier.payment.api.event.PaymentCreatedEvent;
import com.yn.supplier.payment.api.event.PaymentRemovedEvent;
import com.yn.supplier.payment.api.event.PaymentUpdatedEvent;
import com.yn.supplier.query.entry.PaymentEntry;
import com.yn.supplier.query.repository.PaymentEntryRepository;

import org.axonframework.eventhandling.EventHandler;
import org.axonframework.messaging.MetaData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PaymentListener {
    @Autowired
    PaymentEntryRepository repository;

    @EventHandler
    public void on(PaymentCreatedEvent event, MetaData metaData){
        PaymentEntry entry = new PaymentEntry();
        BeanUtils.copyProperties(event,entry);
        entry.applyDataFromMetaData(metaData);
        repository.save(entry);
    }
    @EventHandler
    public void on(PaymentUpdatedEvent event, MetaData metaData){
        // Metadata is applied only at creation, so an update keeps whatever metadata was stored
        // then.
        PaymentEntry entry = repository.findOne(event.getId());
        BeanUtils.copyProperties(event,entry);
        repository.save(entry);
    }
    @EventHandler
    public void on(PaymentRemovedEvent event, MetaData metaData){
        repository.delete(event.getId());
    }

}
