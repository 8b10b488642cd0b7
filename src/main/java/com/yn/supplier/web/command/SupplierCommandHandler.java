/*
 * Handles supplier commands by publishing supplier events on the Axon bus. Section updates copy
 * the command straight into an update event. Commands that add or remove one address, keyword or
 * help category first load the current SupplierEntry, change its set, then publish an update event
 * holding only the supplier id and the whole new set. Removing a help category also publishes a
 * second event naming the removed category. No handler keeps state between calls.
 */
package com.yn.supplier.web.command;

import com.yn.supplier.common.exception.ObjectNotFoundException;
import com.yn.supplier.help.api.event.HelpRemoveCategoryEvent;
import com.yn.supplier.infrastructure.util.BeanUtils;
import com.yn.supplier.query.entry.SupplierEntry;
import com.yn.supplier.query.repository.SupplierEntryRepository;
import com.yn.supplier.supplier.api.command.BaseInfoSaveCommand;
import com.yn.supplier.supplier.api.command.GatewayAdSaveCommand;
import com.yn.supplier.supplier.api.command.HelpCategoryCreateCommand;
import com.yn.supplier.supplier.api.command.HelpCategoryRemoveCommand;
import com.yn.supplier.supplier.api.command.KeywordRemoveCommand;
import com.yn.supplier.supplier.api.command.KeywordSaveCommand;
import com.yn.supplier.supplier.api.command.PageSettingSaveCommand;
import com.yn.supplier.supplier.api.command.ReturnAddressRemoveCommand;
import com.yn.supplier.supplier.api.command.ReturnAddressSaveCommand;
import com.yn.supplier.supplier.api.command.SupplierCreateCommand;
import com.yn.supplier.supplier.api.command.SupplierRemoveCommand;
import com.yn.supplier.supplier.api.command.SupplierUpdateBaseSettingCommand;
import com.yn.supplier.supplier.api.command.SupplierUpdateCommand;
import com.yn.supplier.supplier.api.command.SupplierUpdateDeliveryWayCommand;
import com.yn.supplier.supplier.api.command.SupplierUpdatePayWayCommand;
import com.yn.supplier.supplier.api.event.SupplierCreatedEvent;
import com.yn.supplier.supplier.api.event.SupplierRemovedEvent;
import com.yn.supplier.supplier.api.event.SupplierUpdatedEvent;
import com.yn.supplier.supplier.api.value.Address;
import com.yn.supplier.supplier.api.value.HelpCategory;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.axonframework.commandhandling.CommandHandler;
import org.axonframework.common.IdentifierFactory;
import org.axonframework.eventhandling.EventBus;
import org.axonframework.messaging.MetaData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import static org.axonframework.eventhandling.GenericEventMessage.asEventMessage;

@Component
public class SupplierCommandHandler {

    @Autowired
    EventBus eventBus;

    @Autowired
    SupplierEntryRepository repository;

    // 租户的supplier以tenantId为id
    @CommandHandler
    public String handle(SupplierCreateCommand command, MetaData metaData) {
        SupplierCreatedEvent event = new SupplierCreatedEvent();
        BeanUtils.copyProperties(command, event);
        event.setId((String) metaData.get("tenantId"));
        eventBus.publish(asEventMessage(event));
        return event.getId();
    }

    @CommandHandler
    public void handle(SupplierRemoveCommand command, MetaData metaData) {
        // No existence check is made, so an unknown supplier id still yields a removal event.
        eventBus.publish(asEventMessage(new SupplierRemovedEvent(command.getId())));
    }

    // 以下命令带有id和变化的部分, 原样发出
    @CommandHandler
    public void handle(SupplierUpdateCommand command, MetaData metaData) {
        update(command);
    }

    @CommandHandler
    public void handle(SupplierUpdateBaseSettingCommand command, MetaData metaData) {
        update(command);
    }

    @CommandHandler
    public void handle(PageSettingSaveCommand command, MetaData metaData) {
        update(command);
    }

    @CommandHandler
    public void handle(BaseInfoSaveCommand command, MetaData metaData) {
        update(command);
    }

    @CommandHandler
    public void handle(GatewayAdSaveCommand command, MetaData metaData) {
        update(command);
    }

    @CommandHandler
    public void handle(SupplierUpdatePayWayCommand command, MetaData metaData) {
        update(command);
    }

    @CommandHandler
    public void handle(SupplierUpdateDeliveryWayCommand command, MetaData metaData) {
        update(command);
    }

    // 以下命令只带一项, 由当前supplier得出变化后的集合
    @CommandHandler
    public void handle(ReturnAddressSaveCommand command, MetaData metaData) {
        // A blank address id marks a new address and gets a generated id. A non-blank id marks an
        // edit of that address. getAddress() must be non-null, since it is dereferenced here.
        Set<Address> addresses = orEmpty(find(command.getId()).getAddresses());
        if (StringUtils.isBlank(command.getAddress().getId())) {
            command.getAddress().setId(IdentifierFactory.getInstance().generateIdentifier());
        }
        addresses.removeIf(address -> command.getAddress().getId().equals(address.getId())); // 编辑: 替换同id的地址
        // Adding only after removal by id matters because Address equality compares both id and
        // text. For example, set {a1:"X"} saved with a1:"Y" becomes {a1:"Y"}, not both.
        addresses.add(command.getAddress());
        SupplierUpdatedEvent event = event(command.getId());
        event.setAddresses(addresses);
        eventBus.publish(asEventMessage(event));
    }

    @CommandHandler
    public void handle(ReturnAddressRemoveCommand command, MetaData metaData) {
        Set<Address> addresses = orEmpty(find(command.getId()).getAddresses());
        // Removing an id that is not present leaves the set unchanged, and the set is still
        // published. getAddressId() must be non-null because equals is called on it.
        addresses.removeIf(address -> command.getAddressId().equals(address.getId()));
        SupplierUpdatedEvent event = event(command.getId());
        event.setAddresses(addresses);
        eventBus.publish(asEventMessage(event));
    }

    @CommandHandler
    public void handle(KeywordSaveCommand command, MetaData metaData) {
        Set<String> keywords = orEmpty(find(command.getId()).getKeyword());
        // Because this is a set, a repeated keyword changes nothing, and the event is still
        // published. Keywords compare exactly, so differences in case or spacing make separate
        // entries.
        keywords.add(command.getKeyword());
        SupplierUpdatedEvent event = event(command.getId());
        event.setKeyword(keywords);
        eventBus.publish(asEventMessage(event));
    }

    @CommandHandler
    public void handle(KeywordRemoveCommand command, MetaData metaData) {
        Set<String> keywords = orEmpty(find(command.getId()).getKeyword());
        keywords.remove(command.getKeyword());
        SupplierUpdatedEvent event = event(command.getId());
        event.setKeyword(keywords);
        eventBus.publish(asEventMessage(event));
    }

    @CommandHandler
    public String handle(HelpCategoryCreateCommand command, MetaData metaData) {
        Set<HelpCategory> categories = orEmpty(find(command.getId()).getHelpCategories());
        HelpCategory category = command.getHelpCategory();
        // Any id on the incoming category is replaced, so this command always adds a new category
        // and never edits one. The generated id is returned to the caller.
        category.setId(IdentifierFactory.getInstance().generateIdentifier());
        categories.add(category);
        SupplierUpdatedEvent event = event(command.getId());
        event.setHelpCategories(categories);
        eventBus.publish(asEventMessage(event));
        return category.getId();
    }

    // 删除分类及其子分类, 并删除其下的帮助
    @CommandHandler
    public void handle(HelpCategoryRemoveCommand command, MetaData metaData) {
        String id = command.getHelpCategoryId();
        Set<HelpCategory> categories = orEmpty(find(command.getId()).getHelpCategories());
        // Only direct children, whose supId equals the removed id, go with it. For a chain A, then
        // B under A, then C under B, removing A drops A and B and keeps C.
        categories.removeIf(category -> id.equals(category.getId()) || id.equals(category.getSupId()));
        SupplierUpdatedEvent event = event(command.getId());
        event.setHelpCategories(categories);
        eventBus.publish(asEventMessage(event));
        // Published after the supplier update, this event carries only the top category id, not
        // the ids of the removed children.
        eventBus.publish(asEventMessage(new HelpRemoveCategoryEvent(id)));
    }

    /**
     * Does no repository lookup, so an unknown supplier id is not detected here. Whatever the
     * command and event have in common, including id, ends up in the event.
     */
    private void update(Object command) {
        SupplierUpdatedEvent event = new SupplierUpdatedEvent();
        BeanUtils.copyProperties(command, event);
        eventBus.publish(asEventMessage(event));
    }

    /**
     * An unknown id throws ObjectNotFoundException before any event is published, so the
     * set-editing commands fail instead of publishing a set built from nothing.
     */
    private SupplierEntry find(String id) {
        SupplierEntry supplier = repository.findOne(id);
        if (supplier == null) {
            throw new ObjectNotFoundException();
        }
        return supplier;
    }

    /**
     * Builds an update event carrying only the id. Callers then set the one collection that
     * changed.
     */
    private static SupplierUpdatedEvent event(String id) {
        SupplierUpdatedEvent event = new SupplierUpdatedEvent();
        event.setId(id);
        return event;
    }

    /**
     * The entry returns null for a collection it never had. A new HashSet lets callers add or
     * remove without null checks, while a non-null set is returned as it is and changed in place
     * by the caller.
     */
    private static <T> Set<T> orEmpty(Set<T> set) {
        return set == null ? new HashSet<>() : set;
    }
}
