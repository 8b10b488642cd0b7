/*
 * Exposes gift queries and commands for the user side. Reads go straight to GiftEntryRepository,
 * with each condition combined with the inherited withTenantIdAndScopeIds filter, not a user-based
 * one. Create, update and remove pass their validated command to sendAndWait and never touch the
 * repository themselves.
 */
package com.yn.supplier.web.controller.user;

import com.querydsl.core.types.Predicate;
import com.querydsl.core.types.dsl.BooleanExpression;
import com.yn.supplier.gift.api.command.GiftCreateCommand;
import com.yn.supplier.gift.api.command.GiftRemoveCommand;
import com.yn.supplier.gift.api.command.GiftUpdateCommand;
import com.yn.supplier.query.entry.GiftEntry;
import com.yn.supplier.query.entry.QGiftEntry;
import com.yn.supplier.query.repository.GiftEntryRepository;
import com.yn.supplier.web.controller.base.BaseUserController;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import javax.validation.Valid;

import org.hibernate.validator.constraints.NotBlank;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.querydsl.binding.QuerydslPredicate;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@Api(value = "GiftUser", tags = {"用户端-Gift"})
@Validated
@RequestMapping("/supplier/user/gift")
@RestController
public class GiftUserController extends BaseUserController {

    @Autowired
    GiftEntryRepository repository;

    @ApiOperation(value = "Gift-id", notes = "Gift-id过滤")
    @ApiImplicitParams({
            @ApiImplicitParam(paramType = "query", name = "id", value = "id", dataType = "String")
    })
    @RequestMapping(value = "/one", method = RequestMethod.GET)
    public GiftEntry one(@NotBlank String id) {
        // Returns null when no gift with this id passes the combined tenant and scope filter.
        BooleanExpression expression = withTenantIdAndScopeIds(QGiftEntry.giftEntry.id.eq(id), GiftEntry.class);
        return repository.findOne(expression);
    }

    @ApiOperation(value = "Gift-list", notes = "Gift-条件过滤<br>属性过滤: 例: http://...?name=tony&age=10")
    @RequestMapping(value = "/list", method = RequestMethod.GET)
    public Iterable<GiftEntry> page(@QuerydslPredicate(root = GiftEntry.class) Predicate predicate) {
        // Query parameters bound to GiftEntry properties are combined with the tenant and scope
        // filter, and the result is not paginated.
        BooleanExpression expression = withTenantIdAndScopeIds(predicate, GiftEntry.class);
        return repository.findAll(expression);
    }

    @ApiOperation(value = "Gift-page", notes = "Gift-条件过滤+分页<br>" +
            "属性过滤: 例: http://...?name=tony&age=10<br>" +
            "page: 页,从0开始, 默认0<br>" +
            "size: 每页数量, 默认20<br>" +
            "sort: 排序,默认正序.例: http://...?sort=name&sort=age,asc<br>" +
            "完整示例: http://...?name=tony&age=10&page=0&size=10&sort=name&sort=age,asc")
    @RequestMapping(value = "/page", method = RequestMethod.GET)
    public Page<GiftEntry> page(@QuerydslPredicate(root = GiftEntry.class) Predicate predicate, Pageable pageable) {
        BooleanExpression expression = withTenantIdAndScopeIds(predicate, GiftEntry.class);
        // Applies the same filtering as /list, with page, size and sort taken from Pageable.
        return repository.findAll(expression, pageable);
    }

    @ApiOperation(value = "创建Gift", notes = "创建Gift")
    @RequestMapping(value = "/create", method = RequestMethod.POST)
    public String create(@RequestBody @Valid GiftCreateCommand command)  {
        // The String result of sendAndWait becomes the response body.
        return sendAndWait(command);
    }

    @ApiOperation(value = "更新Gift", notes = "更新Gift")
    @RequestMapping(value = "/update", method = RequestMethod.PUT)
    public void update(@RequestBody @Valid GiftUpdateCommand command) {
        // The response has no body, and any value returned by sendAndWait is discarded.
        sendAndWait(command);
    }

    @ApiOperation(value = "删除Gift", notes = "删除Gift")
    @RequestMapping(value = "/remove", method = RequestMethod.DELETE)
    public void remove(@RequestBody @Valid GiftRemoveCommand command) {
        // As with update, the response has no body and the result of sendAndWait is not used.
        sendAndWait(command);
    }


}
