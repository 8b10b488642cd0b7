/*
 * Turns tenant commands into tenant events on the Axon event bus, with no aggregate or repository
 * in between. Each handler builds an event, fills it from the command by property copying, and
 * publishes it. Creation is the only case that assigns an identifier, and it returns that
 * identifier to the sender. Removal publishes an event that carries only the command's id.
 */
package com.yn.supplier.web.command;

import com.yn.supplier.infrastructure.util.BeanUtils;
import com.yn.supplier.tenant.api.command.TenantCreateCommand;
import com.yn.supplier.tenant.api.command.TenantRemoveCommand;
import com.yn.supplier.tenant.api.command.TenantUpdateCommand;
import com.yn.supplier.tenant.api.event.TenantCreatedEvent;
import com.yn.supplier.tenant.api.event.TenantRemovedEvent;
import com.yn.supplier.tenant.api.event.TenantUpdatedEvent;

import org.axonframework.commandhandling.CommandHandler;
import org.axonframework.common.IdentifierFactory;
import org.axonframework.eventhandling.EventBus;
import org.axonframework.messaging.MetaData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import static org.axonframework.eventhandling.GenericEventMessage.asEventMessage;

@Component
public class TenantCommandHandler {

    @Autowired
    EventBus eventBus;

    @CommandHandler
    public String handle(TenantCreateCommand command, MetaData metaData) {
        TenantCreatedEvent event = new TenantCreatedEvent();
        BeanUtils.copyProperties(command, event);
        // The id is set after copyProperties, so the generated identifier replaces anything the
        // copy put there, and it is also the value returned to the sender.
        event.setId(IdentifierFactory.getInstance().generateIdentifier());
        eventBus.publish(asEventMessage(event));
        return event.getId();
    }

    @CommandHandler
    public void handle(TenantUpdateCommand command, MetaData metaData) {
        TenantUpdatedEvent event = new TenantUpdatedEvent();
        BeanUtils.copyProperties(command, event);
        eventBus.publish(asEventMessage(event));
    }

    @CommandHandler
    public void handle(TenantRemoveCommand command, MetaData metaData) {
        eventBus.publish(asEventMessage(new TenantRemovedEvent(command.getId())));
    }
}
