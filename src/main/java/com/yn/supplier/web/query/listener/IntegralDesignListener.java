/*
 * Projects integral design events into the query store and fills in the building and family
 * display names. Those names come from their own query repositories, looked up by the ids the
 * event carries. Create and update run the same lookup steps, only create applies the event
 * metadata, and remove deletes by id.
 */
package com.yn.supplier.web.query.listener;

import com.yn.supplier.design.api.event.IntegralDesignCreatedEvent;
import com.yn.supplier.design.api.event.IntegralDesignRemovedEvent;
import com.yn.supplier.design.api.event.IntegralDesignUpdatedEvent;
import com.yn.supplier.infrastructure.util.BeanUtils;
import com.yn.supplier.query.entry.DecorationBuildingsEntry;
import com.yn.supplier.query.entry.DecorationFamiliesEntry;
import com.yn.supplier.query.entry.IntegralDesignEntry;
import com.yn.supplier.query.repository.DecorationBuildingsEntryRepository;
import com.yn.supplier.query.repository.DecorationFamiliesEntryRepository;
import com.yn.supplier.query.repository.IntegralDesignEntryRepository;

import org.axonframework.eventhandling.EventHandler;
import org.axonframework.messaging.MetaData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class IntegralDesignListener {
    @Autowired
    IntegralDesignEntryRepository repository;
    @Autowired
    DecorationBuildingsEntryRepository decorationBuildingsEntryRepository;
    @Autowired
    DecorationFamiliesEntryRepository decorationFamiliesEntryRepository;
    @EventHandler
    public void on(IntegralDesignCreatedEvent event, MetaData metaData){
        IntegralDesignEntry entry = new IntegralDesignEntry();
        BeanUtils.copyProperties(event,entry);
        // The names are looked up and set after the copy, so they are the final values. When an id
        // has no match, that display field keeps whatever the copy left in it.
        DecorationBuildingsEntry decorationBuildingsEntry = decorationBuildingsEntryRepository.findOne(event.getBuildingId());
        DecorationFamiliesEntry decorationFamiliesEntry = decorationFamiliesEntryRepository.findOne(event.getFamilieId());
        if(decorationBuildingsEntry!=null){
            entry.setDecorationBuilding(decorationBuildingsEntry.getBuildingName());
        }
        if (decorationFamiliesEntry!=null){
            entry.setDecorationFamilie(decorationFamiliesEntry.getHouseName());
        }
        // Metadata is applied after the names are resolved, just before the single save.
        entry.applyDataFromMetaData(metaData);
        repository.save(entry);
    }
    @EventHandler
    public void on(IntegralDesignUpdatedEvent event, MetaData metaData){
        // Update resolves both names again because the event may carry a new building or family
        // id. Metadata is not reapplied here.
        IntegralDesignEntry entry = repository.findOne(event.getId());
        BeanUtils.copyProperties(event,entry);
        DecorationBuildingsEntry decorationBuildingsEntry = decorationBuildingsEntryRepository.findOne(event.getBuildingId());
        DecorationFamiliesEntry decorationFamiliesEntry = decorationFamiliesEntryRepository.findOne(event.getFamilieId());
        if(decorationBuildingsEntry!=null){
            entry.setDecorationBuilding(decorationBuildingsEntry.getBuildingName());
        }
        if (decorationFamiliesEntry!=null){
            entry.setDecorationFamilie(decorationFamiliesEntry.getHouseName());
        }
        repository.save(entry);
    }
    @EventHandler
    public void on(IntegralDesignRemovedEvent event, MetaData metaData){
        // Deletes only the design entry; the building and family entries it refers to are left in
        // place.
        repository.delete(event.getId());
    }
}
