/*
 * Publishes integral design events straight from create, update and remove commands on the
 * EventBus, without loading any stored state. Create copies the command into a created event,
 * assigns a freshly generated identifier and returns it to the sender; update copies the command
 * into an update event as it is; remove publishes an event holding the id alone.
 */
package com.yn.supplier.web.command;

import com.yn.supplier.design.api.command.IntegralDesignCreateCommand;
import com.yn.supplier.design.api.command.IntegralDesignRemoveCommand;
import com.yn.supplier.design.api.command.IntegralDesignUpdateCommand;
import com.yn.supplier.design.api.event.IntegralDesignCreatedEvent;
import com.yn.supplier.design.api.event.IntegralDesignRemovedEvent;
import com.yn.supplier.design.api.event.IntegralDesignUpdatedEvent;
import com.yn.supplier.infrastructure.util.BeanUtils;

import org.axonframework.commandhandling.CommandHandler;
import org.axonframework.common.IdentifierFactory;
import org.axonframework.eventhandling.EventBus;
import org.axonframework.messaging.MetaData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import static org.axonframework.eventhandling.GenericEventMessage.asEventMessage;

@Component
public class IntegralDesignCommandHandler {

    @Autowired
    EventBus eventBus;

    @CommandHandler
    public String handle(IntegralDesignCreateCommand command, MetaData metaData) {
        IntegralDesignCreatedEvent event = new IntegralDesignCreatedEvent();
        BeanUtils.copyProperties(command, event);
        // Setting the id after the copy makes the generated identifier win over any copied id.
        event.setId(IdentifierFactory.getInstance().generateIdentifier());
        eventBus.publish(asEventMessage(event));
        return event.getId();
    }

    @CommandHandler
    public void handle(IntegralDesignUpdateCommand command, MetaData metaData) {
        IntegralDesignUpdatedEvent event = new IntegralDesignUpdatedEvent();
        BeanUtils.copyProperties(command, event);
        eventBus.publish(asEventMessage(event));
    }

    @CommandHandler
    public void handle(IntegralDesignRemoveCommand command, MetaData metaData) {
        // The removal event goes out whether or not the design exists.
        eventBus.publish(asEventMessage(new IntegralDesignRemovedEvent(command.getId())));
    }
}
