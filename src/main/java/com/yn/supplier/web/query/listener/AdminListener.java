/*
 * Keeps the admin read model in step with admin events. Creation builds a new entry and stamps it
 * from the event metadata. Update reloads the stored entry and overlays the event's fields.
 * Removal deletes by id. Each handler writes through the one repository.
 */
package com.yn.supplier.web.query.listener;

import com.yn.supplier.admin.api.event.AdminCreatedEvent;
import com.yn.supplier.admin.api.event.AdminRemovedEvent;
import com.yn.supplier.admin.api.event.AdminUpdatedEvent;
import com.yn.supplier.infrastructure.util.BeanUtils;
import com.yn.supplier.query.entry.AdminEntry;
import com.yn.supplier.query.entry.RoleEntry;
import com.yn.supplier.query.repository.AdminEntryRepository;

import java.util.HashSet;

import org.axonframework.eventhandling.EventHandler;
import org.axonframework.messaging.MetaData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
public class AdminListener {

	@Autowired
	AdminEntryRepository repository ;

	@EventHandler
	public void on(AdminCreatedEvent event,MetaData metaData){
		AdminEntry entry = new AdminEntry();
		BeanUtils.copyProperties(event,entry);
		entry.applyDataFromMetaData(metaData);
		repository.save(entry);
	}

	@EventHandler
	public void on(AdminUpdatedEvent event, MetaData metaData){
		AdminEntry entry = repository.findOne(event.getId());
		BeanUtils.copyProperties(event,entry);
		// Roles are replaced only when the event lists some, so an empty or null role list keeps
		// the stored roles. Each id in the list becomes a role entry holding just that id.
		if(!CollectionUtils.isEmpty(event.getRoles())){
			entry.setRoles(new HashSet<>());
			event.getRoles().forEach(s->{
				RoleEntry role = new RoleEntry();
				role.setId(s);
				entry.getRoles().add(role);
			});
		}
		repository.save(entry);
	}

	@EventHandler
	public void on(AdminRemovedEvent event, MetaData metaData){
		repository.delete(event.getId());
	}
}
