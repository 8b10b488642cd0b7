/*
 * Keeps the help query store in step with help events. Create builds a new entry from the event
 * and its metadata, and update overwrites the stored entry. Remove deletes by id, and removing a
 * category deletes every help entry filed under it at either level.
 */
package com.yn.supplier.web.query.listener;

import com.yn.supplier.help.api.event.HelpCreatedEvent;
import com.yn.supplier.help.api.event.HelpRemoveCategoryEvent;
import com.yn.supplier.help.api.event.HelpRemovedEvent;
import com.yn.supplier.help.api.event.HelpUpdatedEvent;
import com.yn.supplier.infrastructure.util.BeanUtils;
import com.yn.supplier.query.entry.HelpEntry;
import com.yn.supplier.query.entry.QHelpEntry;
import com.yn.supplier.query.repository.HelpEntryRepository;

import org.axonframework.eventhandling.EventHandler;
import org.axonframework.messaging.MetaData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HelpListener {
    @Autowired
    HelpEntryRepository repository;

    @EventHandler
    public void on(HelpCreatedEvent event, MetaData metaData){
        HelpEntry entry = new HelpEntry();
        BeanUtils.copyProperties(event,entry);
        // Metadata is applied only on creation; the update handler copies the event's fields
        // alone.
        entry.applyDataFromMetaData(metaData);

        repository.save(entry);
    }
    @EventHandler
    public void on(HelpUpdatedEvent event, MetaData metaData){
        // Loads the stored entry by the event id, overwrites it with the event's fields and saves
        // it back.
        HelpEntry entry = repository.findOne(event.getId());
        BeanUtils.copyProperties(event,entry);

        repository.save(entry);
    }
    @EventHandler
    public void on(HelpRemovedEvent event, MetaData metaData){
        repository.delete(event.getId());
    }

    @EventHandler
    public void on(HelpRemoveCategoryEvent event, MetaData metaData){
        // Matches entries whose first or second category equals the removed category id, so an
        // entry filed there only as its second category is deleted too.
        Iterable<HelpEntry> helpEntries = repository.findAll(QHelpEntry.helpEntry.firstCategory.eq(event.getId())
                .or(QHelpEntry.helpEntry.secondCategory.eq(event.getId())));
        // The loop runs only on a non-null result, and each match is deleted separately by its own
        // id.
        if (helpEntries!=null){
            helpEntries.forEach(helpEntry -> {
                repository.delete(helpEntry.getId());
            });
        }
    }
}
