/*
 * Converts gift create, update and remove commands directly into events on the EventBus, with no
 * state read or kept. Create copies the command, stamps a generated identifier and returns it;
 * update copies the command into an update event; remove publishes an event built from the id
 * alone.
 */
package com.yn.supplier.web.command;

import com.yn.supplier.gift.api.command.GiftCreateCommand;
import com.yn.supplier.gift.api.command.GiftRemoveCommand;
import com.yn.supplier.gift.api.command.GiftUpdateCommand;
import com.yn.supplier.gift.api.event.GiftCreatedEvent;
import com.yn.supplier.gift.api.event.GiftRemovedEvent;
import com.yn.supplier.gift.api.event.GiftUpdatedEvent;
import com.yn.supplier.infrastructure.util.BeanUtils;

import org.axonframework.commandhandling.CommandHandler;
import org.axonframework.common.IdentifierFactory;
import org.axonframework.eventhandling.EventBus;
import org.axonframework.messaging.MetaData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import static org.axonframework.eventhandling.GenericEventMessage.asEventMessage;

@Component
public class GiftCommandHandler {

    @Autowired
    EventBus eventBus;

    @CommandHandler
    public String handle(GiftCreateCommand command, MetaData metaData) {
        GiftCreatedEvent event = new GiftCreatedEvent();
        BeanUtils.copyProperties(command, event);
        // The generated id overrides anything copied from the command, because it is set after the
        // copy.
        event.setId(IdentifierFactory.getInstance().generateIdentifier());
        eventBus.publish(asEventMessage(event));
        return event.getId();
    }

    @CommandHandler
    public void handle(GiftUpdateCommand command, MetaData metaData) {
        GiftUpdatedEvent event = new GiftUpdatedEvent();
        BeanUtils.copyProperties(command, event);
        eventBus.publish(asEventMessage(event));
    }

    @CommandHandler
    public void handle(GiftRemoveCommand command, MetaData metaData) {
        // The removal event is published without checking whether the gift exists.
        eventBus.publish(asEventMessage(new GiftRemovedEvent(command.getId())));
    }
}
