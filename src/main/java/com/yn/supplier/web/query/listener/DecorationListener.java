/*
 * Projects decoration events into a decoration read model plus three sub-collections for families,
 * buildings and styles. Update first overlays the event on the stored decoration and then applies
 * at most one sub-change. A family, building or style is handled only when it is the only one of
 * the three set in the event. A sub-item flagged isDelete is removed by id. Otherwise it is
 * copied, given the decoration id and its stored version, stamped with metadata and saved into its
 * named collection through the Mongo template.
 */
package com.yn.supplier.web.query.listener;

import com.yn.supplier.decoration.api.event.DecorationCreatedEvent;
import com.yn.supplier.decoration.api.event.DecorationRemovedEvent;
import com.yn.supplier.decoration.api.event.DecorationUpdatedEvent;
import com.yn.supplier.infrastructure.util.BeanUtils;
import com.yn.supplier.query.entry.DecorationBuildingsEntry;
import com.yn.supplier.query.entry.DecorationEntry;
import com.yn.supplier.query.entry.DecorationFamiliesEntry;
import com.yn.supplier.query.entry.DecorationStylesEntry;
import com.yn.supplier.query.entry.base.BaseEntry;
import com.yn.supplier.query.repository.DecorationBuildingsEntryRepository;
import com.yn.supplier.query.repository.DecorationEntryRepository;
import com.yn.supplier.query.repository.DecorationFamiliesEntryRepository;
import com.yn.supplier.query.repository.DecorationStylesEntryRepository;

import org.axonframework.eventhandling.EventHandler;
import org.axonframework.messaging.MetaData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.stereotype.Component;

@Component
public class DecorationListener {

    @Autowired
    DecorationEntryRepository repository;
    @Autowired
    MongoTemplate mongoTemplate;
    @Autowired
    DecorationFamiliesEntryRepository decorationFamiliesEntryRepository;
    @Autowired
    DecorationBuildingsEntryRepository decorationBuildingsEntryRepository;
    @Autowired
    DecorationStylesEntryRepository decorationStylesEntryRepository;

    @EventHandler
    public void on(DecorationCreatedEvent event, MetaData metaData) {
        DecorationEntry entry = new DecorationEntry();
        BeanUtils.copyProperties(event, entry);
        entry.applyDataFromMetaData(metaData);
        repository.save(entry);
    }

    @EventHandler
    public void on(DecorationUpdatedEvent event, MetaData metaData) {
        DecorationEntry entry = repository.findOne(event.getId());
        BeanUtils.copyProperties(event, entry);
        repository.save(entry);

        // If two or more of family, building and style are set, none of the three branches match
        // and only the decoration entry itself is updated.
        if (event.getFamily() != null || event.getBuilding() != null || event.getStyle() != null) {
            //家居更改
            DecorationFamiliesEntry decorationFamiliesEntry = new DecorationFamiliesEntry();
            if (event.getFamily() != null && event.getBuilding() == null && event.getStyle() == null) {
                // isDelete is a Boolean, and null counts as false, so a sub-item without the flag
                // is saved rather than removed.
                if (event.getFamily().getIsDelete() != null && event.getFamily().getIsDelete()) {
                    decorationFamiliesEntry.setId(event.getFamily().getId());
                    // remove locates the document by the entity's mapped collection and id, so
                    // only the id needs to be set.
                    mongoTemplate.remove(decorationFamiliesEntry);
                } else {
                    // Version is excluded from the copy and then read from the stored document, so
                    // the event's version never overrides what is in the database.
                    BeanUtils.copyProperties(event.getFamily(), decorationFamiliesEntry, "version");
                    decorationFamiliesEntry.setId(event.getFamily().getId());
                    // Example: for a family id already stored with version 3, the saved entry
                    // carries 3 and the save updates that document; for a new id it carries null
                    // and the save inserts.
                    decorationFamiliesEntry.setVersion(version(event.getFamily().getId(), DecorationFamiliesEntry.class));
                    decorationFamiliesEntry.setDecorationId(event.getId());
                    decorationFamiliesEntry.applyDataFromMetaData(metaData);
                    mongoTemplate.save(decorationFamiliesEntry,"decorationFamiliesEntry");
                }
            }
            //建筑更改
            DecorationBuildingsEntry decorationBuildingsEntry = new DecorationBuildingsEntry();
            // The building and style branches mirror the family one, and each requires the other
            // two to be null.
            if (event.getBuilding() != null && event.getFamily() == null && event.getStyle() == null) {
                if (event.getBuilding().getIsDelete() != null && event.getBuilding().getIsDelete()) {
                    decorationBuildingsEntry.setId(event.getBuilding().getId());
                    mongoTemplate.remove(decorationBuildingsEntry);
                } else {
                    BeanUtils.copyProperties(event.getBuilding(), decorationBuildingsEntry, "version");
                    decorationBuildingsEntry.setId(event.getBuilding().getId());
                    decorationBuildingsEntry.setVersion(version(event.getBuilding().getId(), DecorationBuildingsEntry.class));
                    decorationBuildingsEntry.setDecorationId(event.getId());
                    decorationBuildingsEntry.applyDataFromMetaData(metaData);
                    mongoTemplate.save(decorationBuildingsEntry,"decorationBuildingsEntry");
                }
            }
            //风格更改
            DecorationStylesEntry decorationStylesEntry = new DecorationStylesEntry();
            if (event.getStyle() != null && event.getFamily() == null && event.getBuilding() == null) {
                if (event.getStyle().getIsDelete() != null && event.getStyle().getIsDelete()) {
                    decorationStylesEntry.setId(event.getStyle().getId());
                    mongoTemplate.remove(decorationStylesEntry);
                } else {
                    BeanUtils.copyProperties(event.getStyle(), decorationStylesEntry, "version");
                    decorationStylesEntry.setId(event.getStyle().getId());
                    decorationStylesEntry.setVersion(version(event.getStyle().getId(), DecorationStylesEntry.class));
                    decorationStylesEntry.setDecorationId(event.getId());
                    decorationStylesEntry.applyDataFromMetaData(metaData);
                    mongoTemplate.save(decorationStylesEntry,"decorationStylesEntry");
                }
            }
        }
    }

    // 已有的户型/楼盘/风格带上库中的version, 否则save按新文档插入(重复id)
    private Long version(String id, Class<? extends BaseEntry> cls) {
        BaseEntry old = mongoTemplate.findById(id, cls);
        return old == null ? null : old.getVersion();
    }

    @EventHandler
    public void on(DecorationRemovedEvent event, MetaData metaData) {
        // Only the decoration is deleted; family, building and style documents that carry its
        // decoration id remain.
        repository.delete(event.getId());
    }
}
