/*
 * Turns order commands into events on the EventBus without reading any stored order. Create copies
 * the command into an OrderCreatedEvent, assigns a generated identifier and returns it; both the
 * status change and the review copy their command into an OrderUpdatedEvent, and the review path
 * also marks the order as evaluated.
 */
package com.yn.supplier.web.command;

import com.yn.supplier.infrastructure.util.BeanUtils;
import com.yn.supplier.order.api.command.OrderCreateCommand;
import com.yn.supplier.order.api.command.OrderReviewCommand;
import com.yn.supplier.order.api.command.OrderStatusChangeCommand;
import com.yn.supplier.order.api.event.OrderCreatedEvent;
import com.yn.supplier.order.api.event.OrderUpdatedEvent;

import org.axonframework.commandhandling.CommandHandler;
import org.axonframework.common.IdentifierFactory;
import org.axonframework.eventhandling.EventBus;
import org.axonframework.messaging.MetaData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import static org.axonframework.eventhandling.GenericEventMessage.asEventMessage;

@Component
public class OrderCommandHandler {

    @Autowired
    EventBus eventBus;

    @CommandHandler
    public String handle(OrderCreateCommand command, MetaData metaData) {
        OrderCreatedEvent event = new OrderCreatedEvent();
        BeanUtils.copyProperties(command, event);
        // Set after copying, so the generated identifier replaces any id that came from the
        // command.
        event.setId(IdentifierFactory.getInstance().generateIdentifier());
        eventBus.publish(asEventMessage(event));
        return event.getId();
    }

    @CommandHandler
    public void handle(OrderStatusChangeCommand command, MetaData metaData) {
        OrderUpdatedEvent event = new OrderUpdatedEvent();
        // Only what the command carries is copied; event fields with no counterpart in the command
        // keep their defaults.
        BeanUtils.copyProperties(command, event);
        eventBus.publish(asEventMessage(event));
    }

    // 评价: 记下评价并标记已评价
    @CommandHandler
    public void handle(OrderReviewCommand command, MetaData metaData) {
        OrderUpdatedEvent event = new OrderUpdatedEvent();
        BeanUtils.copyProperties(command, event);
        // Set after the copy, so evaluated ends up true whatever the copied value was.
        event.setEvaluated(true);
        eventBus.publish(asEventMessage(event));
    }
}
