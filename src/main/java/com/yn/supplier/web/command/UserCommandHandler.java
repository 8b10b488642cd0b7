/*
 * Turns user commands into user events on the Axon event bus. The create, update, channel-grade
 * and remove handlers copy or wrap command data and publish it, and create generates and returns
 * the new id. The deposit handler is the only one that reads state. It loads the current user from
 * the query repository, computes the new balance, and publishes a user update followed by a
 * deposit record event.
 */
package com.yn.supplier.web.command;

import com.yn.supplier.common.exception.ObjectNotFoundException;
import com.yn.supplier.infrastructure.util.BeanUtils;
import com.yn.supplier.query.entry.UserEntry;
import com.yn.supplier.query.repository.UserEntryRepository;
import com.yn.supplier.user.api.command.UpdateChannelGradeCommand;
import com.yn.supplier.user.api.command.UserCreateCommand;
import com.yn.supplier.user.api.command.UserRemoveCommand;
import com.yn.supplier.user.api.command.UserUpdateCommand;
import com.yn.supplier.user.api.command.UserUpdateUserDepositCommand;
import com.yn.supplier.user.api.event.UserCreatedEvent;
import com.yn.supplier.user.api.event.UserDepositUpdatedEvent;
import com.yn.supplier.user.api.event.UserRemovedEvent;
import com.yn.supplier.user.api.event.UserUpdatedEvent;

import org.axonframework.commandhandling.CommandHandler;
import org.axonframework.common.IdentifierFactory;
import org.axonframework.eventhandling.EventBus;
import org.axonframework.messaging.MetaData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import static org.axonframework.eventhandling.GenericEventMessage.asEventMessage;

@Component
public class UserCommandHandler {

    @Autowired
    EventBus eventBus;
    @Autowired
    UserEntryRepository repository;

    @CommandHandler
    public String handle(UserCreateCommand command, MetaData metaData) {
        UserCreatedEvent event = new UserCreatedEvent();
        BeanUtils.copyProperties(command, event);
        event.setId(IdentifierFactory.getInstance().generateIdentifier());
        eventBus.publish(asEventMessage(event));
        return event.getId();
    }

    @CommandHandler
    public void handle(UserUpdateCommand command, MetaData metaData) {
        UserUpdatedEvent event = new UserUpdatedEvent();
        BeanUtils.copyProperties(command, event);
        eventBus.publish(asEventMessage(event));
    }

    @CommandHandler
    public void handle(UpdateChannelGradeCommand command, MetaData metaData) {
        // A grade change is published as the same UserUpdatedEvent type as a full update, filled
        // only from this command's properties.
        UserUpdatedEvent event = new UserUpdatedEvent();
        BeanUtils.copyProperties(command, event);
        eventBus.publish(asEventMessage(event));
    }

    @CommandHandler
    public void handle(UserRemoveCommand command, MetaData metaData) {
        eventBus.publish(asEventMessage(new UserRemovedEvent(command.getId())));
    }

    // 存取款: 取款(WITHDRAWING)减余额, 其他类型加余额; 余额随用户更新事件写入, 记录由存取款事件写入
    @CommandHandler
    public void handle(UserUpdateUserDepositCommand command, MetaData metaData) {
        // The balance is derived from the query-side entry, so it reflects only events already
        // applied to that read model. A missing user ends the command with ObjectNotFoundException
        // before any event is published.
        UserEntry entry = repository.findOne(command.getId());
        if (entry == null) {
            throw new ObjectNotFoundException();
        }
        UserUpdatedEvent event = new UserUpdatedEvent();
        event.setId(entry.getId());
        // Example: a stored 100 with a command amount of 30 gives 70 for type WITHDRAWING and 130
        // for any other type. Because the constant is compared first, a null type also takes the
        // add branch.
        event.setUserDeposit("WITHDRAWING".equals(command.getType())
                ? entry.getUserDeposit().subtract(command.getUserDeposit())
                : entry.getUserDeposit().add(command.getUserDeposit()));
        if (entry.getChannelGrade() != null) {
            event.setChannelGrade(entry.getChannelGrade().getId()); // 保留用户原渠道等级
        }
        eventBus.publish(asEventMessage(event));
        // The deposit record is published after the balance update and is filled only from the
        // command, not from the balance computed above.
        UserDepositUpdatedEvent depositEvent = new UserDepositUpdatedEvent();
        BeanUtils.copyProperties(command, depositEvent);
        eventBus.publish(asEventMessage(depositEvent));
    }
}
