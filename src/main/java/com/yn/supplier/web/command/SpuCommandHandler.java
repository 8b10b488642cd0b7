/*
 * Handles SPU cover changes by reading the current SPU from the query-side repository, copying all
 * of it into a SpuUpdatedEvent and replacing only the cover. Listeners therefore get every stored
 * field, the SKU barcodes among them, instead of a partial update.
 */
package com.yn.supplier.web.command;

import com.yn.supplier.common.exception.ObjectNotFoundException;
import com.yn.supplier.infrastructure.util.BeanUtils;
import com.yn.supplier.query.entry.SpuEntry;
import com.yn.supplier.query.repository.SpuEntryRepository;
import com.yn.supplier.spu.api.command.SpuUpdateCoverCommand;
import com.yn.supplier.spu.api.event.SpuUpdatedEvent;

import org.axonframework.commandhandling.CommandHandler;
import org.axonframework.eventhandling.EventBus;
import org.axonframework.messaging.MetaData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import static org.axonframework.eventhandling.GenericEventMessage.asEventMessage;

@Component
public class SpuCommandHandler {

    @Autowired
    EventBus eventBus;
    @Autowired
    SpuEntryRepository repository;

    // 修改封面: 事件带完整的spu(SpuWithSkusListener读取skuBarcodes)
    @CommandHandler
    public void handle(SpuUpdateCoverCommand command, MetaData metaData) {
        SpuEntry entry = repository.findOne(command.getId());
        if (entry == null) {
            // A missing SPU fails with a message naming the id, and nothing is published.
            throw new ObjectNotFoundException("spu不存在: " + command.getId());
        }
        SpuUpdatedEvent event = new SpuUpdatedEvent();
        BeanUtils.copyProperties(entry, event);
        // Overwrites the copied cover, so only the cover differs from the stored entry.
        event.setCover(command.getCover());
        eventBus.publish(asEventMessage(event));
    }
}
