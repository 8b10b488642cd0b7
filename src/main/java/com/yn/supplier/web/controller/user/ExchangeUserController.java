/*
 * Exposes user-side REST endpoints for exchange records under /supplier/user/exchange, backed by a
 * single repository. Each read endpoint narrows its predicate with the inherited
 * withTenantIdAndScopeIds before querying ExchangeEntryRepository. Each write endpoint validates
 * its command body and passes it to the inherited sendAndWait.
 */
package com.yn.supplier.web.controller.user;

import com.querydsl.core.types.Predicate;
import com.querydsl.core.types.dsl.BooleanExpression;
import com.yn.supplier.exchange.api.command.ExchangeCreateCommand;
import com.yn.supplier.exchange.api.command.ExchangeRemoveCommand;
import com.yn.supplier.exchange.api.command.ExchangeUpdateCommand;
import com.yn.supplier.query.entry.ExchangeEntry;
import com.yn.supplier.query.entry.QExchangeEntry;
import com.yn.supplier.query.repository.ExchangeEntryRepository;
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
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(value = "ExchangeUser", tags = "用户端-Exchange")
@Validated
@RequestMapping("/supplier/user/exchange")
@RestController
public class ExchangeUserController extends BaseUserController {

    @Autowired
    ExchangeEntryRepository repository;


    @ApiOperation(value = "Exchange-id", notes = "Exchange-id过滤")
    @ApiImplicitParams({
            @ApiImplicitParam(paramType = "query", name = "id", value = "id", dataType = "String"),
    })
    @GetMapping(value = "/one")
    public ExchangeEntry one(@NotBlank String id) {
        // A null or blank id never reaches this line. An id outside the conditions added by
        // withTenantIdAndScopeIds is looked up the same way as one that does not exist.
        BooleanExpression expression = withTenantIdAndScopeIds(QExchangeEntry.exchangeEntry.id.eq(id), ExchangeEntry.class);
        return repository.findOne(expression);
    }

    @ApiOperation(value = "Exchange-list", notes = "Exchange-条件过滤<br>属性过滤: 例: http://...?name=tony&age=10")
    @GetMapping(value = "/list")
    public Iterable<ExchangeEntry> list(@QuerydslPredicate(root = ExchangeEntry.class) Predicate predicate) {
        // Query parameters that match ExchangeEntry properties are bound into the predicate as
        // equality conditions, and every match is returned at once, with no paging.
        BooleanExpression expression = withTenantIdAndScopeIds(predicate, ExchangeEntry.class);
        return repository.findAll(expression);
    }

    @ApiOperation(value = "Exchange-page", notes = "Exchange-条件过滤+分页<br>属性过滤: 例: http://...?name=tony&age=10<br>page: 页,从0开始, 默认0<br>size: 每页数量, 默认20<br>sort: 排序,默认正序.例: http://...?sort=name&sort=age,asc<br>完整示例: http://...?name=tony&age=10&page=0&size=10&sort=name&sort=age,asc")
    @GetMapping(value = "/page")
    public Page<ExchangeEntry> page(@QuerydslPredicate(root = ExchangeEntry.class) Predicate predicate, Pageable pageable) {
        // Without page or size parameters, Spring defaults to page 0 with 20 rows. For example,
        // page=1&size=5 returns rows 5 to 9 along with the total count of matches.
        BooleanExpression expression = withTenantIdAndScopeIds(predicate, ExchangeEntry.class);
        return repository.findAll(expression, pageable);
    }


    @ApiOperation(value = "创建Exchange", notes = "创建Exchange")
    @PostMapping(value = "/create")
    public String create(@RequestBody @Valid ExchangeCreateCommand command) {
        // The String that sendAndWait returns is sent back as the response body.
        return sendAndWait(command);
    }


    @ApiOperation(value = "更新Exchange", notes = "更新Exchange")
    @PutMapping(value = "/update")
    public void update(@RequestBody @Valid ExchangeUpdateCommand command) {
        // The result of sendAndWait is ignored, so a successful update has an empty response body.
        sendAndWait(command);
    }

    @ApiOperation(value = "删除Exchange", notes = "删除Exchange")
    @DeleteMapping(value = "/remove")
    public void remove(@RequestBody @Valid ExchangeRemoveCommand command) {
        // The remove command is read from the DELETE request body and validated like the others,
        // and its result is discarded.
        sendAndWait(command);
    }



}
