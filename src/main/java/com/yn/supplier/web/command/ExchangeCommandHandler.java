/*
 * Maps exchange create, update and remove commands one-to-one onto events published on the
 * EventBus without loading any stored state. Create copies the command into a created event, gives
 * it a newly generated identifier and returns that identifier; update copies the command into an
 * update event unchanged; remove publishes an event built from the id alone.
 */
package com.yn.supplier.web.command;

import com.yn.supplier.exchange.api.command.ExchangeCreateCommand;
import com.yn.supplier.exchange.api.command.ExchangeRemoveCommand;
import com.yn.supplier.exchange.api.command.ExchangeUpdateCommand;
import com.yn.supplier.exchange.api.event.ExchangeCreatedEvent;
import com.yn.supplier.exchange.api.event.ExchangeRemovedEvent;
import com.yn.supplier.exchange.api.event.ExchangeUpdatedEvent;
import com.yn.supplier.infrastructure.util.BeanUtils;

import org.axonframework.commandhandling.CommandHandler;
import org.axonframework.common.IdentifierFactory;
import org.axonframework.eventhandling.EventBus;
import org.axonframework.messaging.MetaData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import static org.axonframework.eventhandling.GenericEventMessage.asEventMessage;

@Component
public class ExchangeCommandHandler {

    @Autowired
    EventBus eventBus;

    @CommandHandler
    public String handle(ExchangeCreateCommand command, MetaData metaData) {
        ExchangeCreatedEvent event = new ExchangeCreatedEvent();
        BeanUtils.copyProperties(command, event);
        // Assigned after copying so the generated identifier replaces any id the command may have
        // carried.
        event.setId(IdentifierFactory.getInstance().generateIdentifier());
        eventBus.publish(asEventMessage(event));
        // The caller of the create command receives the new id as the command result.
        return event.getId();
    }

    @CommandHandler
    public void handle(ExchangeUpdateCommand command, MetaData metaData) {
        ExchangeUpdatedEvent event = new ExchangeUpdatedEvent();
        BeanUtils.copyProperties(command, event);
        eventBus.publish(asEventMessage(event));
    }

    @CommandHandler
    public void handle(ExchangeRemoveCommand command, MetaData metaData) {
        // Nothing checks that the exchange exists before the removal event is published.
        eventBus.publish(asEventMessage(new ExchangeRemovedEvent(command.getId())));
    }
}
