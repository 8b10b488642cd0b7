/*
 * Handles SKU cover changes by reading the current SKU from the query-side repository, copying it
 * whole into a SkuUpdatedEvent and replacing only the cover. The published event is therefore a
 * full snapshot of the entry as read, not just the changed field.
 */
package com.yn.supplier.web.command;

import com.yn.supplier.common.exception.ObjectNotFoundException;
import com.yn.supplier.infrastructure.util.BeanUtils;
import com.yn.supplier.query.entry.SkuEntry;
import com.yn.supplier.query.repository.SkuEntryRepository;
import com.yn.supplier.sku.api.command.SkuUpdateCoverCommand;
import com.yn.supplier.sku.api.event.SkuUpdatedEvent;

import org.axonframework.commandhandling.CommandHandler;
import org.axonframework.eventhandling.EventBus;
import org.axonframework.messaging.MetaData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import static org.axonframework.eventhandling.GenericEventMessage.asEventMessage;

@Component
public class SkuCommandHandler {

    @Autowired
    EventBus eventBus;
    @Autowired
    SkuEntryRepository repository;

    // 修改封面: 事件带完整的sku
    @CommandHandler
    public void handle(SkuUpdateCoverCommand command, MetaData metaData) {
        SkuEntry entry = repository.findOne(command.getId());
        if (entry == null) {
            // A missing SKU fails with a message naming the id, and no event is published.
            throw new ObjectNotFoundException("sku不存在: " + command.getId());
        }
        SkuUpdatedEvent event = new SkuUpdatedEvent();
        BeanUtils.copyProperties(entry, event);
        // Set after the copy, so the command's cover replaces the stored one while every other
        // field keeps its stored value.
        event.setCover(command.getCover());
        eventBus.publish(asEventMessage(event));
    }
}
