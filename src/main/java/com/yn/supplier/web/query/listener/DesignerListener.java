/*
 * Mirrors designer events into the DesignerEntry store, one handler per event type. Create builds
 * a new entry stamped with the event metadata. Update loads the stored entry by id and overlays
 * the event, and remove deletes by id.
 */
package com.yn.supplier.web.query.listener;

import com.yn.supplier.designer.api.event.DesignerCreatedEvent;
import com.yn.supplier.designer.api.event.DesignerRemovedEvent;
import com.yn.supplier.designer.api.event.DesignerUpdatedEvent;
import com.yn.supplier.infrastructure.util.BeanUtils;
import com.yn.supplier.query.entry.DesignerEntry;
import com.yn.supplier.query.repository.DesignerEntryRepository;
import com.yn.supplier.query.repository.DesignerWorksEntryRepository;

import org.axonframework.eventhandling.EventHandler;
import org.axonframework.messaging.MetaData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.stereotype.Component;

@Component
public class DesignerListener {

	@Autowired
	DesignerEntryRepository repository;

	@Autowired
	DesignerWorksEntryRepository worksEntryRepository;

	@Autowired
	MongoTemplate mongoTemplate;

    @EventHandler
    public void on(DesignerCreatedEvent  event, MetaData metaData) {
		DesignerEntry entry = new DesignerEntry();
		BeanUtils.copyProperties(event, entry);
		// Event metadata is attached only when the designer is first stored.
		entry.applyDataFromMetaData(metaData);
		repository.save(entry);
	}

    @EventHandler
    public void on(DesignerUpdatedEvent  event, MetaData metaData) {
		// Expects the designer to be stored already; the event is copied over it, and the original
		// metadata is kept.
		DesignerEntry entry = repository.findOne(event.getId());
		BeanUtils.copyProperties(event, entry);
		repository.save(entry);
	}

    @EventHandler
    public void on(DesignerRemovedEvent  event, MetaData metaData) {
		// Deletes only the designer entry; the works repository is not touched.
		repository.delete(event.getId());
	}
}
