/*
 * Maintains the DesignEntry read model from design events and stores with each design the display
 * names of its space, function and style. On create and update it copies the event onto the entry.
 * It then looks up the space and function ids in the design-category store and the style id in the
 * decoration-style store, and copies their names in. A lookup that finds nothing leaves that name
 * as it was. The names are captured at write time, and nothing in this listener refreshes them
 * when a category or style is later renamed.
 */
package com.yn.supplier.web.query.listener;

import com.yn.supplier.design.api.event.DesignCreatedEvent;
import com.yn.supplier.design.api.event.DesignRemovedEvent;
import com.yn.supplier.design.api.event.DesignUpdatedEvent;
import com.yn.supplier.infrastructure.util.BeanUtils;
import com.yn.supplier.query.entry.DecorationStylesEntry;
import com.yn.supplier.query.entry.DesignCategoryEntry;
import com.yn.supplier.query.entry.DesignEntry;
import com.yn.supplier.query.entry.DesignEntryRepository;
import com.yn.supplier.query.repository.DecorationStylesEntryRepository;
import com.yn.supplier.query.repository.DesignCategoryEntryRepository;

import org.axonframework.eventhandling.EventHandler;
import org.axonframework.messaging.MetaData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DesignListener {

    @Autowired
    DesignEntryRepository repository;

    @Autowired
    DesignCategoryEntryRepository designCategoryEntryRepository;

    @Autowired
    DecorationStylesEntryRepository decorationStylesEntryRepository;

    @EventHandler
    public void on(DesignCreatedEvent event, MetaData metaData) {
        DesignEntry entry = new DesignEntry();
        BeanUtils.copyProperties(event, entry);
        // Space and function are both design categories, so both resolve through the same
        // repository.
        DesignCategoryEntry spaceEntry = designCategoryEntryRepository.findOne(event.getSpaceId());
        DesignCategoryEntry functionEntry = designCategoryEntryRepository.findOne(event.getFunctionId());
        DecorationStylesEntry decorationStylesEntry = decorationStylesEntryRepository.findOne(event.getStyleId());
        if (decorationStylesEntry != null) {
            entry.setStyleName(decorationStylesEntry.getStyleName());
        }
        if (spaceEntry != null) {
            entry.setSpaceName(spaceEntry.getName());
        }
        if (functionEntry != null) {
            entry.setFunctionName(functionEntry.getName());
        }
        // Metadata is applied only here, at creation; updates keep what was stored then.
        entry.applyDataFromMetaData(metaData);
        repository.save(entry);
    }

    @EventHandler
    public void on(DesignUpdatedEvent event, MetaData metaData) {
        // Expects the design to be stored already; the event is laid over that entry before the
        // three names are looked up again.
        DesignEntry entry = repository.findOne(event.getId());
        BeanUtils.copyProperties(event, entry);
        DesignCategoryEntry spaceEntry = designCategoryEntryRepository.findOne(event.getSpaceId());
        DesignCategoryEntry functionEntry = designCategoryEntryRepository.findOne(event.getFunctionId());
        DecorationStylesEntry decorationStylesEntry = decorationStylesEntryRepository.findOne(event.getStyleId());
        if (decorationStylesEntry != null) {
            entry.setStyleName(decorationStylesEntry.getStyleName());
        }
        if (spaceEntry != null) {
            entry.setSpaceName(spaceEntry.getName());
        }
        if (functionEntry != null) {
            entry.setFunctionName(functionEntry.getName());
        }
        repository.save(entry);
    }

    @EventHandler
    public void on(DesignRemovedEvent event, MetaData metaData) {
        // Removing a design changes only this store; the categories and styles it named are left
        // alone.
        repository.delete(event.getId());
    }
}
