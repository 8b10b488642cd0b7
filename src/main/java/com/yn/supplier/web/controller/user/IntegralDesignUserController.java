/*
 * Exposes REST endpoints for reading and changing integral design entries. Reads go straight to
 * the repository with Querydsl predicates, each first passed through the inherited
 * withTenantIdAndScopeIds helper together with the entry class. The list and page queries can also
 * narrow results by a substring match on area. Writes hand validated command objects to the
 * inherited sendAndWait and block for its result, and none of them touches the repository in this
 * class.
 */
package com.yn.supplier.web.controller.user;

import com.querydsl.core.types.Predicate;
import com.querydsl.core.types.dsl.BooleanExpression;
import com.yn.supplier.design.api.command.IntegralDesignCreateCommand;
import com.yn.supplier.design.api.command.IntegralDesignRemoveCommand;
import com.yn.supplier.design.api.command.IntegralDesignUpdateCommand;
import com.yn.supplier.query.entry.IntegralDesignEntry;
import com.yn.supplier.query.entry.QIntegralDesignEntry;
import com.yn.supplier.query.repository.IntegralDesignEntryRepository;
import com.yn.supplier.web.controller.base.BaseUserController;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import javax.validation.Valid;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.validator.constraints.NotBlank;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.querydsl.binding.QuerydslPredicate;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * The class-level Validated annotation below lets Spring method validation check the NotBlank
 * constraint on the id parameter of one(); a plain parameter constraint is not checked without it.
 */
@Api(value = "IntegralDesignUser", tags = "用户端-IntegralDesign")
@org.springframework.validation.annotation.Validated
@RequestMapping("/supplier/user/integralDesign")
@RestController
public class IntegralDesignUserController extends BaseUserController {

    /**
     * Field-injected repository that serves all three read endpoints; the command endpoints never
     * use it.
     */
    @Autowired
    IntegralDesignEntryRepository repository;

    /**
     * IntegralDesign
     *
     * @param id IntegralDesign id
     * @return IntegralDesign详情
     */
    @ApiOperation(value = "IntegralDesign-id", notes = "IntegralDesign-id过滤")
    @ApiImplicitParams({
            @ApiImplicitParam(paramType = "query", name = "id", value = "id", dataType = "String"),
    })
    @RequestMapping(value = "/one", method = RequestMethod.GET)
    public IntegralDesignEntry one(@NotBlank String id) {
        // The id equality is not queried alone: withTenantIdAndScopeIds wraps it, so the returned
        // entry must also satisfy whatever that inherited expression adds.
        final BooleanExpression expression = withTenantIdAndScopeIds(QIntegralDesignEntry.integralDesignEntry.id.eq(id), IntegralDesignEntry.class);
        return repository.findOne(expression);
    }

    /**
     * /list and /page share the method name page and the same filtering, but /list returns every
     * match without paging.
     */
    @ApiOperation(value = "IntegralDesign-list", notes = "IntegralDesign-条件过滤<br>属性过滤: 例: http://...?name=tony&age=10")
    @RequestMapping(value = "/list", method = RequestMethod.GET)
    public Iterable<IntegralDesignEntry> page(@QuerydslPredicate(root = IntegralDesignEntry.class) Predicate predicate, String city) {
        final BooleanExpression expression = withTenantIdAndScopeIds(predicate, IntegralDesignEntry.class);

        BooleanExpression query = expression;

        final QIntegralDesignEntry qIntegralDesignEntry = QIntegralDesignEntry.integralDesignEntry;
        // A null, empty or whitespace-only city leaves the query unchanged. Otherwise area must
        // contain the text, case-sensitively, so city "Hang" matches area "Hangzhou West" but not
        // "hangzhou".
        if (StringUtils.isNotBlank(city)) {
            // and() builds a new expression rather than changing expression in place, which is why
            // the result is reassigned to query.
            query = expression.and(qIntegralDesignEntry.area.contains(city));
        }
        return repository.findAll(query);
    }

    @ApiOperation(value = "IntegralDesign-page", notes = "IntegralDesign-条件过滤+分页<br>属性过滤: 例: http://...?name=tony&age=10<br>page: 页,从0开始, 默认0<br>size: 每页数量, 默认20<br>sort: 排序,默认正序.例: http://...?sort=name&sort=age,asc<br>完整示例: http://...?name=tony&age=10&page=0&size=10&sort=name&sort=age,asc")
    @RequestMapping(value = "/page", method = RequestMethod.GET)
    public Page<IntegralDesignEntry> page(@QuerydslPredicate(root = IntegralDesignEntry.class) Predicate predicate, Pageable pageable, String city) {
        final BooleanExpression expression = withTenantIdAndScopeIds(predicate, IntegralDesignEntry.class);

        BooleanExpression query = expression;

        final QIntegralDesignEntry qIntegralDesignEntry = QIntegralDesignEntry.integralDesignEntry;
        // Same city rule as the list endpoint; the filter applies before paging, so page totals
        // count only entries whose area matches.
        if (StringUtils.isNotBlank(city)) {
            query = expression.and(qIntegralDesignEntry.area.contains(city));
        }

        return repository.findAll(query, pageable);
    }

    /**
     * 创建
     *
     * @param command 命令
     * @return IntegralDesign id
     */
    @ApiOperation(value = "创建IntegralDesign", notes = "创建IntegralDesign")
    @RequestMapping(value = "/create", method = RequestMethod.POST)
    public String create(@Valid @RequestBody IntegralDesignCreateCommand command) {
        // The value sendAndWait returns is passed back to the caller as the new entry's id.
        return sendAndWait(command);
    }

    /**
     * 更新
     *
     * @param command 命令
     */
    @ApiOperation(value = "更新IntegralDesign", notes = "更新IntegralDesign")
    @RequestMapping(value = "/update", method = RequestMethod.PUT)
    public void update(@Valid @RequestBody IntegralDesignUpdateCommand command) {
        // The result of sendAndWait is discarded, so a successful update answers with an empty
        // body.
        sendAndWait(command);
    }

    /**
     * 删除
     *
     * @param command 命令
     */
    @ApiOperation(value = "删除IntegralDesign", notes = "删除IntegralDesign")
    @RequestMapping(value = "/remove", method = RequestMethod.DELETE)
    public void remove(@Valid @RequestBody IntegralDesignRemoveCommand command) {
        // Removal takes its command from the JSON request body rather than from a path or query
        // id, so DELETE clients must send a body.
        sendAndWait(command);
    }

}
