/*
 * Serves the admin REST endpoints under /supplier/admin/user for users, their deposit logs and
 * channel grades. Reads go to repositories or MongoTemplate, and each query is first passed
 * through withTenantIdAndScopeIds or withTenantId from the base controller. Writes to users become
 * commands sent through sendAndWait, often after lookups that can reject the request with a
 * YnacErrorException. Channel grades are saved and deleted directly in their repository. A shared
 * grade with id "default" is created on demand by defaultGrade and is always matched by grades(),
 * and the save and update checks keep grade names unique under withTenantId.
 */
package com.yn.supplier.web.controller.admin;

import com.querydsl.core.types.Predicate;
import com.querydsl.core.types.dsl.BooleanExpression;
import com.yn.supplier.external.api.exception.YnacError;
import com.yn.supplier.external.api.exception.YnacErrorException;
import com.yn.supplier.query.entry.ChannelGradeEntry;
import com.yn.supplier.query.entry.DepositLogEntry;
import com.yn.supplier.query.entry.OrderEntry;
import com.yn.supplier.query.entry.QChannelGradeEntry;
import com.yn.supplier.query.entry.QDepositLogEntry;
import com.yn.supplier.query.entry.QUserEntry;
import com.yn.supplier.query.entry.UserEntry;
import com.yn.supplier.query.repository.ChannelGradeEntryRepository;
import com.yn.supplier.query.repository.DepositLogEntryRepository;
import com.yn.supplier.query.repository.UserEntryRepository;
import com.yn.supplier.user.api.command.UpdateChannelGradeCommand;
import com.yn.supplier.user.api.command.UserCreateCommand;
import com.yn.supplier.user.api.command.UserRemoveCommand;
import com.yn.supplier.user.api.command.UserUpdateCommand;
import com.yn.supplier.user.api.command.UserUpdateUserDepositCommand;
import com.yn.supplier.web.controller.base.BaseAdminController;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import javax.validation.Valid;

import org.apache.commons.lang3.StringUtils;
import org.axonframework.common.IdentifierFactory;
import org.hibernate.validator.constraints.NotBlank;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.querydsl.binding.QuerydslPredicate;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@Api(value = "UserAdmin", tags = {"管理端-User"})
@Validated
@RequestMapping("/supplier/admin/user")
@RestController
public class UserAdminController extends BaseAdminController {

    // User entries, looked up with Querydsl predicates by entity id or by channelId.
    @Autowired
    UserEntryRepository repository;
    // Used where plain field-name criteria are built: the channel lookup and the order-existence
    // check in remove.
    @Autowired
    MongoTemplate mongoTemplate;
    // Channel grades are written straight to this repository, not through commands.
    @Autowired
    ChannelGradeEntryRepository gradeRepository;
    @Autowired
    DepositLogEntryRepository depositLogEntryRepository;

    @ApiOperation(value = "User-id", notes = "User-id过滤")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "id", paramType = "query", dataType = "String")
    })
    @RequestMapping(value = "/one", method = RequestMethod.GET)
    public UserEntry one(@NotBlank String id) {
        // findOne returns null when no user passes the scoped filter, so the endpoint answers with
        // an empty body rather than an error.
        BooleanExpression expression = withTenantIdAndScopeIds(QUserEntry.userEntry.id.eq(id), UserEntry.class);
        return repository.findOne(expression);
    }

    @ApiOperation(value = "User-list", notes = "User-条件过滤<br>属性过滤: 例: http://...?name=tony&age=10")
    @RequestMapping(value = "/list", method = RequestMethod.GET)
    public Iterable<UserEntry> list(@QuerydslPredicate(root = UserEntry.class) Predicate predicate) {
        // The filter parsed from the query string is never sent to the repository as is; it goes
        // through withTenantIdAndScopeIds first, and page below does the same.
        BooleanExpression expression = withTenantIdAndScopeIds(predicate, UserEntry.class);
        return repository.findAll(expression);
    }

    @ApiOperation(value = "User-page", notes = "User-条件过滤+分页<br>属性过滤: 例: http://...?name=tony&age=10<br>page: 页,从0开始, 默认0<br>size: 每页数量, 默认20<br>sort: 排序,默认正序.例: http://...?sort=name&sort=age,asc<br>完整示例: http://...?name=tony&age=10&page=0&size=10&sort=name&sort=age,asc")
    @RequestMapping(value = "/page", method = RequestMethod.GET)
    public Page<UserEntry> page(@QuerydslPredicate(root = UserEntry.class) Predicate predicate, Pageable pageable) {
        BooleanExpression expression = withTenantIdAndScopeIds(predicate, UserEntry.class);
        return repository.findAll(expression, pageable);
    }

    @ApiOperation(value = "查询存取款记录", notes = "查询存取款记录")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "userId", value = "用户id", paramType = "query", dataType = "String")
    })
    @RequestMapping(value = "/list/depositLog", method = RequestMethod.GET)
    public Iterable<DepositLogEntry> depositLogList(@QuerydslPredicate(root = DepositLogEntry.class) Predicate predicate,
                                                    Pageable pageable, String userId) {
        // The return type is an Iterable, but the repository is called with the pageable, so page,
        // size and sort still limit the rows.
        BooleanExpression expression = withTenantIdAndScopeIds(predicate, DepositLogEntry.class);
        QDepositLogEntry qDepositLogEntry = QDepositLogEntry.depositLogEntry;
        // Only a null userId skips this filter; an empty string still adds a userId == ""
        // condition.
        if (userId != null) {
            expression = expression.and(qDepositLogEntry.userId.eq(userId));
        }
        return depositLogEntryRepository.findAll(expression, pageable);
    }

    @ApiOperation(value = "创建User", notes = "创建User")
    @RequestMapping(value = "/create", method = RequestMethod.POST)
    public String create(@RequestBody @Valid UserCreateCommand command) {
        // The String that sendAndWait yields for the create command becomes the response body.
        return sendAndWait(command);
    }

    @ApiOperation(value = "更新User", notes = "更新User")
    @RequestMapping(value = "/update", method = RequestMethod.PUT)
    public void update(@RequestBody @Valid UserUpdateCommand command) {
        sendAndWait(command);
    }

    @ApiOperation(value = "修改渠道的Grade", notes = "修改渠道的Grade")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "id", paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "gradeId", value = "gradeId", paramType = "query", dataType = "String")
    })
    @RequestMapping(value = "/update/grade", method = RequestMethod.PUT)
    public void updateUserGrade(@NotBlank String channelId, @NotBlank String gradeId) {
        // The user is found by channelId, not by its own id. No match raises YNAC_202004 before
        // anything else happens.
        UserEntry entry = repository.findOne(withTenantIdAndScopeIds(QUserEntry.userEntry.channelId.eq(channelId), UserEntry.class));
        if (entry == null) {
            throw new YnacErrorException(YnacError.YNAC_202004);
        }
        // The command carries the user's entity id, the channel id and the grade id. Its grade
        // name is only filled after the grade lookup below.
        UpdateChannelGradeCommand updateChannelGradeCommand = new UpdateChannelGradeCommand();
        updateChannelGradeCommand.setId(entry.getId());
        updateChannelGradeCommand.setChannelId(channelId);
        updateChannelGradeCommand.setChannelGrade(gradeId);
        // The grade must be one that grades() admits, so the shared default grade is accepted
        // here. A miss raises YNAC_101002 and no command is sent.
        ChannelGradeEntry channelGradeEntry = gradeRepository.findOne(grades(QChannelGradeEntry.channelGradeEntry.id.eq(gradeId)));
        if (channelGradeEntry == null) {
            throw new YnacErrorException(YnacError.YNAC_101002);
        }
        updateChannelGradeCommand.setGradeName(channelGradeEntry.getName());
        sendAndWait(updateChannelGradeCommand);
    }

    @ApiOperation(value = "删除User", notes = "删除User")
    @RequestMapping(value = "/remove", method = RequestMethod.DELETE)
    public void remove(@RequestBody @Valid UserRemoveCommand command) {
        // The incoming command id is treated as a channel id and matched together with the id from
        // getTenantId.
        UserEntry entry = mongoTemplate.findOne(new Query(Criteria.where("channelId").is(command.getId()).and("tenantId").is(getTenantId())), UserEntry.class);
        if (entry == null) {
            throw new YnacErrorException(YnacError.YNAC_202004);
        }
        // Removal is refused with YNAC_202005 while any OrderEntry has userId equal to the user's
        // entity id. This check matches on userId alone.
        if (mongoTemplate.exists(new Query(Criteria.where("userId").is(entry.getId())), OrderEntry.class)) {
            throw new YnacErrorException(YnacError.YNAC_202005);
        }
        // The id is replaced with the entity id, so the sent command targets the user record
        // rather than the channel.
        command.setId(entry.getId());
        sendAndWait(command);
    }

    // Returns the grade stored under id "default". On the first call it creates and saves that
    // grade with discount 1.0, so later reads find it. It has no request mapping and is called
    // from getGradeList.
    public ChannelGradeEntry defaultGrade() {
        ChannelGradeEntry entry = gradeRepository.findOne("default");
        if (entry == null) {
            entry = new ChannelGradeEntry();
            entry.setId("default");
            entry.setDiscount(1.0);
            entry.setName("默认等级");
            gradeRepository.save(entry);
        }
        return entry;
    }

    // 本租户的渠道等级与各租户共用的默认等级
    private BooleanExpression grades(Predicate predicate) {
        // Querydsl chains these left to right, giving (the withTenantId(null, ...) expression OR
        // id = "default") AND predicate. The caller's filter therefore narrows both branches.
        return withTenantId(null, ChannelGradeEntry.class).or(QChannelGradeEntry.channelGradeEntry.id.eq("default")).and(predicate);
    }

    @ApiOperation(value = "查询Channel列表", notes = "查询Channel列表")
    @RequestMapping(value = "/grade/list", method = RequestMethod.GET)
    public Iterable<ChannelGradeEntry> getGradeList() {
        // Ensures the default grade exists before listing, so it appears in the result.
        defaultGrade();
        return gradeRepository.findAll(grades(null));
    }

    @ApiOperation(value = "新增ChannelGrade", notes = "新增ChannelGrade")
    @RequestMapping(value = "/grade/save", method = RequestMethod.POST)
    public void saveGrade(@RequestBody @Valid ChannelGradeEntry entry) {
        entry.setTenantId(getTenantId()); // 名称查重按租户, 保存时须带上租户
        // The name check runs before the id branch, so it also applies when an id is supplied. For
        // example, re-saving grade "Gold" under its own id with the same name raises YNAC_202002;
        // updateGrade instead excludes the grade's own id.
        if (gradeRepository.exists(withTenantId(QChannelGradeEntry.channelGradeEntry.name.eq(entry.getName()), ChannelGradeEntry.class))) {
            throw new YnacErrorException(YnacError.YNAC_202002);
        } else if (StringUtils.isBlank(entry.getId())) {
            // A blank id, whether null, empty or whitespace, gets a new identifier from the
            // IdentifierFactory before saving.
            entry.setId(IdentifierFactory.getInstance().generateIdentifier());
            gradeRepository.save(entry);
        } else {
            // With a caller-given id, save writes under that id and replaces any document already
            // stored with it.
            gradeRepository.save(entry);
        }

    }

    @ApiOperation(value = "删除ChannelGrade", notes = "删除ChannelGrade")
    @RequestMapping(value = "/grade/remove", method = RequestMethod.DELETE)
    public void delGrade(String id) {
        // The shared default grade can never be deleted here; YNAC_202003 is raised instead.
        if ("default".equals(id)) {
            throw new YnacErrorException(YnacError.YNAC_202003);
        }
        // Only grades matched by the withTenantId filter for this id are removed. If none match,
        // delete receives an empty result and nothing changes.
        gradeRepository.delete(gradeRepository.findAll(withTenantId(QChannelGradeEntry.channelGradeEntry.id.eq(id), ChannelGradeEntry.class)));
    }

    @ApiOperation(value = "修改ChannelGrade", notes = "修改ChannelGrade")
    @RequestMapping(value = "/grade/update", method = RequestMethod.PUT)
    public void updateGrade(@RequestBody @Valid ChannelGradeEntry entry) {
        // The tenant is stamped before the checks and the save, so the saved grade carries the
        // caller's tenant id.
        entry.setTenantId(getTenantId());
        QChannelGradeEntry q = QChannelGradeEntry.channelGradeEntry;
        // First the id must exist under withTenantId, or YNAC_101002 is raised. Then no other
        // grade there may share the name, or YNAC_202002 is raised. For example, renaming grade A
        // to grade B's name fails, while keeping A's own name passes.
        if (!gradeRepository.exists(withTenantId(q.id.eq(entry.getId()), ChannelGradeEntry.class))) {
            throw new YnacErrorException(YnacError.YNAC_101002);
        } else if (gradeRepository.exists(withTenantId(q.name.eq(entry.getName()).and(q.id.ne(entry.getId())), ChannelGradeEntry.class))) {
            throw new YnacErrorException(YnacError.YNAC_202002);
        }
        gradeRepository.save(entry);
    }

    @ApiOperation(value = "更新User余额", notes = "更新User余额")
    @RequestMapping(value = "/updateDeposit", method = RequestMethod.PUT)
    public void updatePayDeposit(@RequestBody @Valid UserUpdateUserDepositCommand command) {
        // Only withdrawals are checked against the stored balance; every other type is sent
        // straight through.
        if (command.getType().equals("WITHDRAWING")) {
            UserEntry entry = repository.findOne(withTenantIdAndScopeIds(QUserEntry.userEntry.id.eq(command.getId()), UserEntry.class));
            if (entry == null) {
                throw new YnacErrorException(YnacError.YNAC_202004);
            }
            // The requested amount may equal the current deposit but not exceed it. With 100
            // stored, withdrawing 100 passes and withdrawing 150 raises YNAC_206004.
            if (command.getUserDeposit().compareTo(entry.getUserDeposit()) > 0) {
                throw new YnacErrorException(YnacError.YNAC_206004);
            }
        }
        sendAndWait(command);
    }

}
