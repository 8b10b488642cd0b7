/*
 * Turns warehouse commands into warehouse events on the Axon event bus. Create, update and remove
 * copy or wrap command data and publish it, and create generates and returns the id. Stock input
 * and output first load the warehouse through find and compute the resulting quantity of each
 * changed barcode with result. They then publish an event with the warehouse id and name, the
 * requested changes, the resulting stock, the current time and an admin transfer type.
 */
package com.yn.supplier.web.command;

import com.yn.supplier.common.exception.ObjectNotFoundException;
import com.yn.supplier.infrastructure.util.BeanUtils;
import com.yn.supplier.query.entry.WarehouseEntry;
import com.yn.supplier.query.repository.WarehouseEntryRepository;
import com.yn.supplier.warehouse.api.command.WarehouseCreateCommand;
import com.yn.supplier.warehouse.api.command.WarehouseInputCommand;
import com.yn.supplier.warehouse.api.command.WarehouseOutputCommand;
import com.yn.supplier.warehouse.api.command.WarehouseRemoveCommand;
import com.yn.supplier.warehouse.api.command.WarehouseUpdateCommand;
import com.yn.supplier.warehouse.api.event.WarehouseCreatedEvent;
import com.yn.supplier.warehouse.api.event.WarehouseInputtedEvent;
import com.yn.supplier.warehouse.api.event.WarehouseOutputtedEvent;
import com.yn.supplier.warehouse.api.event.WarehouseRemovedEvent;
import com.yn.supplier.warehouse.api.event.WarehouseUpdatedEvent;
import com.yn.supplier.warehouse.api.value.Inventory;
import com.yn.supplier.warehouse.api.value.TransferType;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.axonframework.commandhandling.CommandHandler;
import org.axonframework.common.IdentifierFactory;
import org.axonframework.eventhandling.EventBus;
import org.axonframework.messaging.MetaData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import static org.axonframework.eventhandling.GenericEventMessage.asEventMessage;

@Component
public class WarehouseCommandHandler {

    @Autowired
    EventBus eventBus;
    @Autowired
    WarehouseEntryRepository repository;

    @CommandHandler
    public String handle(WarehouseCreateCommand command, MetaData metaData) {
        WarehouseCreatedEvent event = new WarehouseCreatedEvent();
        BeanUtils.copyProperties(command, event);
        // The id is set after the copy, so the generated identifier wins over any copied value and
        // is the one returned.
        event.setId(IdentifierFactory.getInstance().generateIdentifier());
        eventBus.publish(asEventMessage(event));
        return event.getId();
    }

    @CommandHandler
    public void handle(WarehouseUpdateCommand command, MetaData metaData) {
        WarehouseUpdatedEvent event = new WarehouseUpdatedEvent();
        BeanUtils.copyProperties(command, event);
        eventBus.publish(asEventMessage(event));
    }

    @CommandHandler
    public void handle(WarehouseRemoveCommand command, MetaData metaData) {
        eventBus.publish(asEventMessage(new WarehouseRemovedEvent(command.getId())));
    }

    @CommandHandler
    public void handle(WarehouseInputCommand command, MetaData metaData) {
        WarehouseEntry entry = find(command.getId());
        // A sign of 1 makes each resulting quantity the stored amount plus the requested amount,
        // so a stored 3 and an input of 4 give 7.
        eventBus.publish(asEventMessage(new WarehouseInputtedEvent(entry.getId(), entry.getName(), command.getInventories(),
                result(entry, command.getInventories(), 1), new Date(), TransferType.INPUT_BY_ADMIN, null)));
    }

    @CommandHandler
    public void handle(WarehouseOutputCommand command, MetaData metaData) {
        WarehouseEntry entry = find(command.getId());
        // A sign of -1 subtracts, and no bound is applied, so a stored 3 and an output of 5 give
        // -2.
        eventBus.publish(asEventMessage(new WarehouseOutputtedEvent(entry.getId(), entry.getName(), command.getInventories(),
                result(entry, command.getInventories(), -1), new Date(), TransferType.OUTPUT_BY_ADMIN, null)));
    }

    /**
     * Input and output share this lookup. An unknown id throws ObjectNotFoundException with the id
     * in its message before any event is built.
     */
    private WarehouseEntry find(String id) {
        WarehouseEntry entry = repository.findOne(id);
        if (entry == null) {
            throw new ObjectNotFoundException("仓库不存在: " + id);
        }
        return entry;
    }

    // 变动后的库存: 当前数量 + sign * 变动数量
    private Set<Inventory> result(WarehouseEntry entry, Set<Inventory> changes, int sign) {
        // Only barcodes named in changes appear in the result, and other stock of the warehouse is
        // left out of the set. When a changes set holds two entries with the same barcode, each is
        // computed against the same stored quantity, not against each other.
        Set<Inventory> result = new HashSet<>();
        for (Inventory change : changes) {
            Inventory current = entry.getInventories().get(change.getBarcode());
            // A barcode the warehouse does not hold yet counts as 0, so an input of 4 gives 4 and
            // an output of 4 gives -4.
            int quantity = current == null ? 0 : current.getQuantity();
            result.add(new Inventory(change.getBarcode(), quantity + sign * change.getQuantity()));
        }
        return result;
    }
}
