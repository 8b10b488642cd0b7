/*
 * Turns decoration create, update and remove commands straight into events on the EventBus, with
 * no aggregate or stored state in between. Create copies the command's properties into a new
 * event, assigns a freshly generated identifier and returns it to the sender; update copies the
 * command into an update event as it is; remove publishes an event carrying only the id.
 */
package com.yn.supplier.web.command;

import com.yn.supplier.decoration.api.command.DecorationCreateCommand;
import com.yn.supplier.decoration.api.command.DecorationRemoveCommand;
import com.yn.supplier.decoration.api.command.DecorationUpdateCommand;
import com.yn.supplier.decoration.api.event.DecorationCreatedEvent;
import com.yn.supplier.decoration.api.event.DecorationRemovedEvent;
import com.yn.supplier.decoration.api.event.DecorationUpdatedEvent;
import com.yn.supplier.infrastructure.util.BeanUtils;

import org.axonframework.commandhandling.CommandHandler;
import org.axonframework.common.IdentifierFactory;
import org.axonframework.eventhandling.EventBus;
import org.axonframework.messaging.MetaData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import static org.axonframework.eventhandling.GenericEventMessage.asEventMessage;

@Component
public class DecorationCommandHandler {

    @Autowired
    EventBus eventBus;

    @CommandHandler
    public String handle(DecorationCreateCommand command, MetaData metaData) {
        DecorationCreatedEvent event = new DecorationCreatedEvent();
        BeanUtils.copyProperties(command, event);
        // The id is set after the copy, so the generated identifier wins over any id that came
        // from the command.
        event.setId(IdentifierFactory.getInstance().generateIdentifier());
        eventBus.publish(asEventMessage(event));
        // Returning the id lets whoever dispatched the create command refer to the new decoration.
        return event.getId();
    }

    @CommandHandler
    public void handle(DecorationUpdateCommand command, MetaData metaData) {
        DecorationUpdatedEvent event = new DecorationUpdatedEvent();
        BeanUtils.copyProperties(command, event);
        eventBus.publish(asEventMessage(event));
    }

    @CommandHandler
    public void handle(DecorationRemoveCommand command, MetaData metaData) {
        // No existence check happens here, so a remove for an unknown id is still published.
        eventBus.publish(asEventMessage(new DecorationRemovedEvent(command.getId())));
    }
}
