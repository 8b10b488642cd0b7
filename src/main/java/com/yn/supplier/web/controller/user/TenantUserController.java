/*
 * Serves REST endpoints for tenant records in the same shape as the supplier endpoints. Reads pass
 * the caller's id or predicate through the inherited withTenantIdAndScopeIds and query
 * TenantEntryRepository with the result. Create, update and remove send a validated command
 * through the inherited sendAndWait. The injected repository is the only field.
 */
package com.yn.supplier.web.controller.user;

import com.querydsl.core.types.Predicate;
import com.querydsl.core.types.dsl.BooleanExpression;
import com.yn.supplier.query.entry.QTenantEntry;
import com.yn.supplier.query.entry.TenantEntry;
import com.yn.supplier.query.repository.TenantEntryRepository;
import com.yn.supplier.tenant.api.command.TenantCreateCommand;
import com.yn.supplier.tenant.api.command.TenantRemoveCommand;
import com.yn.supplier.tenant.api.command.TenantUpdateCommand;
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

@Api(value = "TenantUser", tags = {"用户端-Tenant"})
@Validated
@RequestMapping("/supplier/user/tenant")
@RestController
public class TenantUserController extends BaseUserController {

    // Querydsl-capable store for TenantEntry and the only data source for the read endpoints.
    @Autowired
    TenantEntryRepository repository;


    @ApiOperation(value = "Tenant-id", notes = "Tenant-id过滤")
    @ApiImplicitParams({
            @ApiImplicitParam(paramType = "query", name = "id", value = "id", dataType = "String"),
    })
    @RequestMapping(value = "/one", method = RequestMethod.GET)
    public TenantEntry one(@NotBlank String id) {
        // The id is matched against TenantEntry.id and passed through the helper before findOne,
        // which returns null when no entry matches.
        BooleanExpression expression = withTenantIdAndScopeIds(QTenantEntry.tenantEntry.id.eq(id), TenantEntry.class);
        return repository.findOne(expression);
    }

    @ApiOperation(value = "Tenant-list", notes = "Tenant-条件过滤<br>属性过滤: 例: http://...?name=tony&age=10")
    @RequestMapping(value = "/list", method = RequestMethod.GET)
    public Iterable<TenantEntry> list(@QuerydslPredicate(root = TenantEntry.class) Predicate predicate) {
        // Spring turns request parameters into a Predicate on TenantEntry properties, so
        // ?name=tony becomes name = "tony"; every match is returned without paging.
        BooleanExpression expression = withTenantIdAndScopeIds(predicate, TenantEntry.class);
        return repository.findAll(expression);
    }

    @ApiOperation(value = "Tenant-page", notes = "Tenant-条件过滤+分页<br>属性过滤: 例: http://...?name=tony&age=10<br>page: 页,从0开始, 默认0<br>size: 每页数量, 默认20<br>sort: 排序,默认正序.例: http://...?sort=name&sort=age,asc<br>完整示例: http://...?name=tony&age=10&page=0&size=10&sort=name&sort=age,asc")
    @RequestMapping(value = "/page", method = RequestMethod.GET)
    public Page<TenantEntry> page(@QuerydslPredicate(root = TenantEntry.class) Predicate predicate, Pageable pageable) {
        // The Pageable comes from the page, size and sort parameters; the returned Page holds one
        // slice of the matches plus the total match count.
        BooleanExpression expression = withTenantIdAndScopeIds(predicate, TenantEntry.class);
        return repository.findAll(expression, pageable);
    }

    @ApiOperation(value = "创建Tenant", notes = "创建Tenant")
    @RequestMapping(value = "/create", method = RequestMethod.POST)
    public String create(@RequestBody @Valid TenantCreateCommand command) {
        // @Valid rejects an invalid body before the command is sent, and the String from
        // sendAndWait is returned as the response.
        return sendAndWait(command);
    }

    @ApiOperation(value = "更新Tenant", notes = "更新Tenant")
    @RequestMapping(value = "/update", method = RequestMethod.PUT)
    public void update(@RequestBody @Valid TenantUpdateCommand command) {
        // The call returns once sendAndWait does, and its value is discarded.
        sendAndWait(command);
    }

    @ApiOperation(value = "删除Tenant", notes = "删除Tenant")
    @RequestMapping(value = "/remove", method = RequestMethod.DELETE)
    public void remove(@RequestBody @Valid TenantRemoveCommand command) {
        // Works like update, but for the removal command, whose body travels on a DELETE request.
        sendAndWait(command);
    }

}
