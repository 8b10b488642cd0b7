/*
 * Handles designer commands by turning each one into an event and publishing it on the Axon event
 * bus. No aggregate state is kept here. Create handlers generate a new identifier, publish, and
 * return it. Profile, password and mobile updates first load the current DesignerEntry from the
 * read repository and copy it into the update event, so each update event starts from the whole
 * stored designer, not only the changed fields. Appointment, blog and works updates are built from
 * the command alone, and removals publish an event holding just the id.
 */
package com.yn.supplier.web.command;

import com.yn.supplier.common.exception.ObjectNotFoundException;
import com.yn.supplier.common.util.MD5Utils;
import com.yn.supplier.designer.api.command.DesignerAppointmentCreateCommand;
import com.yn.supplier.designer.api.command.DesignerAppointmentRemoveCommand;
import com.yn.supplier.designer.api.command.DesignerAppointmentUpdateCommand;
import com.yn.supplier.designer.api.command.DesignerAppointmentUpdateStatueCommand;
import com.yn.supplier.designer.api.command.DesignerBlogCreateCommand;
import com.yn.supplier.designer.api.command.DesignerBlogRemoveCommand;
import com.yn.supplier.designer.api.command.DesignerBlogUpdateCommand;
import com.yn.supplier.designer.api.command.DesignerCreateCommand;
import com.yn.supplier.designer.api.command.DesignerUpdateCommand;
import com.yn.supplier.designer.api.command.DesignerUpdateMobileCommand;
import com.yn.supplier.designer.api.command.DesignerUpdatePwdCommand;
import com.yn.supplier.designer.api.command.DesignerWorksCreateCommand;
import com.yn.supplier.designer.api.command.DesignerWorksRemoveCommand;
import com.yn.supplier.designer.api.command.DesignerWorksUpdateCommand;
import com.yn.supplier.designer.api.event.DesignerAppointmentCreatedEvent;
import com.yn.supplier.designer.api.event.DesignerAppointmentRemovedEvent;
import com.yn.supplier.designer.api.event.DesignerAppointmentUpdatedEvent;
import com.yn.supplier.designer.api.event.DesignerBlogCreatedEvent;
import com.yn.supplier.designer.api.event.DesignerBlogRemovedEvent;
import com.yn.supplier.designer.api.event.DesignerBlogUpdatedEvent;
import com.yn.supplier.designer.api.event.DesignerCreatedEvent;
import com.yn.supplier.designer.api.event.DesignerUpdatedEvent;
import com.yn.supplier.designer.api.event.DesignerWorksCreatedEvent;
import com.yn.supplier.designer.api.event.DesignerWorksRemovedEvent;
import com.yn.supplier.designer.api.event.DesignerWorksUpdatedEvent;
import com.yn.supplier.designer.api.value.DesignerAccount;
import com.yn.supplier.designer.api.value.DesignerStatue;
import com.yn.supplier.infrastructure.util.BeanUtils;
import com.yn.supplier.query.entry.DesignerEntry;
import com.yn.supplier.query.repository.DesignerEntryRepository;

import java.util.UUID;

import org.axonframework.commandhandling.CommandHandler;
import org.axonframework.common.IdentifierFactory;
import org.axonframework.eventhandling.EventBus;
import org.axonframework.messaging.MetaData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import static org.axonframework.eventhandling.GenericEventMessage.asEventMessage;

@Component
public class DesignerCommandHandler {

    @Autowired
    EventBus eventBus;

    /**
     * Read-model repository used only by current(). Its stored fields become the base of every
     * designer update event, so it must reflect the latest state for those events to be correct.
     */
    @Autowired
    DesignerEntryRepository repository;

    /**
     * The id, account and status are set after the copy from the command, so none of them can come
     * from the command. The mobile number becomes the login account, the password is hashed with a
     * fresh salt, and a new designer always starts ENABLED.
     */
    @CommandHandler
    public String handle(DesignerCreateCommand command, MetaData metaData) {
        DesignerCreatedEvent event = new DesignerCreatedEvent();
        BeanUtils.copyProperties(command, event);
        event.setId(IdentifierFactory.getInstance().generateIdentifier());
        event.setDesignerAccount(account(command.getMobile(), command.getPassword()));
        event.setDesignerStatue(DesignerStatue.ENABLED);
        eventBus.publish(asEventMessage(event));
        return event.getId();
    }

    /**
     * Starts from the stored designer and then copies the command over it, so the command's fields
     * overwrite stored ones. An unknown id throws ObjectNotFoundException before anything is
     * published.
     */
    @CommandHandler
    public void handle(DesignerUpdateCommand command, MetaData metaData) {
        DesignerUpdatedEvent event = current(command.getId());
        BeanUtils.copyProperties(command, event);
        eventBus.publish(asEventMessage(event));
    }

    /**
     * Keeps the stored account name and rehashes the new password with a new salt.
     * getDesignerAccount() is dereferenced, so a stored designer with no account makes this throw
     * NullPointerException.
     */
    @CommandHandler
    public void handle(DesignerUpdatePwdCommand command, MetaData metaData) {
        DesignerUpdatedEvent event = current(command.getId());
        event.setDesignerAccount(account(event.getDesignerAccount().getAccount(), command.getPassword()));
        eventBus.publish(asEventMessage(event));
    }

    /**
     * Changes both the mobile field and the login account to the new number and leaves the
     * password hash and salt as stored. Both changes go into a single update event.
     */
    @CommandHandler
    public void handle(DesignerUpdateMobileCommand command, MetaData metaData) {
        DesignerUpdatedEvent event = current(command.getId());
        event.setMobile(command.getNewMobile());
        event.getDesignerAccount().setAccount(command.getNewMobile());
        eventBus.publish(asEventMessage(event));
    }

    /**
     * Returns the generated id so the caller can refer to the new appointment. No stored state is
     * read.
     */
    @CommandHandler
    public String handle(DesignerAppointmentCreateCommand command, MetaData metaData) {
        DesignerAppointmentCreatedEvent event = new DesignerAppointmentCreatedEvent();
        BeanUtils.copyProperties(command, event);
        event.setId(IdentifierFactory.getInstance().generateIdentifier());
        eventBus.publish(asEventMessage(event));
        return event.getId();
    }

    @CommandHandler
    public void handle(DesignerAppointmentUpdateCommand command, MetaData metaData) {
        DesignerAppointmentUpdatedEvent event = new DesignerAppointmentUpdatedEvent();
        BeanUtils.copyProperties(command, event);
        eventBus.publish(asEventMessage(event));
    }

    /**
     * Publishes the same updated event type as a full appointment update, built only from the
     * status command. Consumers cannot tell from the event type which command produced it.
     */
    @CommandHandler
    public void handle(DesignerAppointmentUpdateStatueCommand command, MetaData metaData) {
        DesignerAppointmentUpdatedEvent event = new DesignerAppointmentUpdatedEvent();
        BeanUtils.copyProperties(command, event);
        eventBus.publish(asEventMessage(event));
    }

    /**
     * No existence check is made, so an unknown appointment id still produces a removal event. The
     * blog and works removals below behave the same way.
     */
    @CommandHandler
    public void handle(DesignerAppointmentRemoveCommand command, MetaData metaData) {
        eventBus.publish(asEventMessage(new DesignerAppointmentRemovedEvent(command.getId())));
    }

    /**
     * Same create pattern as appointments: the identifier is assigned after the copy, so any id
     * carried over from the command is replaced.
     */
    @CommandHandler
    public String handle(DesignerBlogCreateCommand command, MetaData metaData) {
        DesignerBlogCreatedEvent event = new DesignerBlogCreatedEvent();
        BeanUtils.copyProperties(command, event);
        event.setId(IdentifierFactory.getInstance().generateIdentifier());
        eventBus.publish(asEventMessage(event));
        return event.getId();
    }

    @CommandHandler
    public void handle(DesignerBlogUpdateCommand command, MetaData metaData) {
        DesignerBlogUpdatedEvent event = new DesignerBlogUpdatedEvent();
        BeanUtils.copyProperties(command, event);
        eventBus.publish(asEventMessage(event));
    }

    @CommandHandler
    public void handle(DesignerBlogRemoveCommand command, MetaData metaData) {
        eventBus.publish(asEventMessage(new DesignerBlogRemovedEvent(command.getId())));
    }

    @CommandHandler
    public String handle(DesignerWorksCreateCommand command, MetaData metaData) {
        DesignerWorksCreatedEvent event = new DesignerWorksCreatedEvent();
        BeanUtils.copyProperties(command, event);
        event.setId(IdentifierFactory.getInstance().generateIdentifier());
        eventBus.publish(asEventMessage(event));
        return event.getId();
    }

    @CommandHandler
    public void handle(DesignerWorksUpdateCommand command, MetaData metaData) {
        DesignerWorksUpdatedEvent event = new DesignerWorksUpdatedEvent();
        BeanUtils.copyProperties(command, event);
        eventBus.publish(asEventMessage(event));
    }

    @CommandHandler
    public void handle(DesignerWorksRemoveCommand command, MetaData metaData) {
        eventBus.publish(asEventMessage(new DesignerWorksRemovedEvent(command.getId())));
    }

    // 账号: 密码为 md5AndSalt(md5(明文), 新盐)
    private DesignerAccount account(String account, String password) {
        // A random UUID string is the salt and is stored in the account beside the hash. Each call
        // therefore gives a different hash even for the same password, and checking a login needs
        // the stored salt.
        String salt = UUID.randomUUID().toString();
        return new DesignerAccount(account, MD5Utils.md5AndSalt(MD5Utils.md5(password), salt), salt);
    }

    // 更新事件带上当前设计师的全部字段
    private DesignerUpdatedEvent current(String id) {
        // findOne returns null for an unknown id. That null becomes an ObjectNotFoundException
        // carrying the id, so the command fails before any event is published.
        DesignerEntry entry = repository.findOne(id);
        if (entry == null) {
            throw new ObjectNotFoundException("设计师不存在: " + id);
        }
        DesignerUpdatedEvent event = new DesignerUpdatedEvent();
        BeanUtils.copyProperties(entry, event);
        return event;
    }
}
