/*
 * Mirrors file events into the FileEntry store. Create builds an entry from the event and its
 * metadata, update overlays the event on the stored one, and remove deletes by id.
 */
package com.yn.supplier.web.query.listener;

import com.yn.supplier.file.api.event.FileCreatedEvent;
import com.yn.supplier.file.api.event.FileRemovedEvent;
import com.yn.supplier.file.api.event.FileUpdatedEvent;
import com.yn.supplier.infrastructure.util.BeanUtils;
import com.yn.supplier.query.entry.FileEntry;
import com.yn.supplier.query.repository.FileEntryRepository;

import org.axonframework.eventhandling.EventHandler;
import org.axonframework.messaging.MetaData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FileListener {

    @Autowired
    FileEntryRepository repository;

    @EventHandler
    public void on(FileCreatedEvent  event, MetaData metaData) {
        FileEntry entry = new FileEntry();
        BeanUtils.copyProperties(event, entry);
        // Metadata is stamped only on creation.
        entry.applyDataFromMetaData(metaData);
        repository.save(entry);
    }

    @EventHandler
    public void on(FileUpdatedEvent event, MetaData metaData) {
        // Expects the file entry to exist already; the event is copied over it and saved.
        FileEntry entry = repository.findOne(event.getId());
        BeanUtils.copyProperties(event, entry);
        repository.save(entry);
    }

    @EventHandler
    public void on(FileRemovedEvent event, MetaData metaData) {
        // Removal is a delete by id only.
        repository.delete(event.getId());
    }
}
