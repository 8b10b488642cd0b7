/*
 * Publishes goods events straight from commands on the EventBus, with no state read. Create copies
 * the command into a created event, assigns a generated identifier and returns it; both the
 * general update and the cover-only update copy their command into a GoodsUpdatedEvent, so
 * listeners receive the same event type for either; remove publishes an event carrying just the
 * id.
 */
package com.yn.supplier.web.command;

import com.yn.supplier.goods.api.command.GoodsCreateCommand;
import com.yn.supplier.goods.api.command.GoodsRemoveCommand;
import com.yn.supplier.goods.api.command.GoodsUpdateCommand;
import com.yn.supplier.goods.api.command.GoodsUpdateCoverCommand;
import com.yn.supplier.goods.api.event.GoodsCreatedEvent;
import com.yn.supplier.goods.api.event.GoodsRemovedEvent;
import com.yn.supplier.goods.api.event.GoodsUpdatedEvent;
import com.yn.supplier.infrastructure.util.BeanUtils;

import org.axonframework.commandhandling.CommandHandler;
import org.axonframework.common.IdentifierFactory;
import org.axonframework.eventhandling.EventBus;
import org.axonframework.messaging.MetaData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import static org.axonframework.eventhandling.GenericEventMessage.asEventMessage;

@Component
public class GoodsCommandHandler {

    @Autowired
    EventBus eventBus;

    @CommandHandler
    public String handle(GoodsCreateCommand command, MetaData metaData) {
        GoodsCreatedEvent event = new GoodsCreatedEvent();
        BeanUtils.copyProperties(command, event);
        // Set after copying, so the generated identifier replaces any id taken from the command.
        event.setId(IdentifierFactory.getInstance().generateIdentifier());
        eventBus.publish(asEventMessage(event));
        return event.getId();
    }

    @CommandHandler
    public void handle(GoodsUpdateCommand command, MetaData metaData) {
        GoodsUpdatedEvent event = new GoodsUpdatedEvent();
        BeanUtils.copyProperties(command, event);
        eventBus.publish(asEventMessage(event));
    }

    // 只改封面: 更新事件只带id和cover, 其余属性不变
    @CommandHandler
    public void handle(GoodsUpdateCoverCommand command, MetaData metaData) {
        GoodsUpdatedEvent event = new GoodsUpdatedEvent();
        // Any event field with no counterpart in the cover command stays at its default, null.
        BeanUtils.copyProperties(command, event);
        eventBus.publish(asEventMessage(event));
    }

    @CommandHandler
    public void handle(GoodsRemoveCommand command, MetaData metaData) {
        // No existence check is made before the removal event is published.
        eventBus.publish(asEventMessage(new GoodsRemovedEvent(command.getId())));
    }
}
