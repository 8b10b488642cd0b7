/*
 * Serves the designer-facing REST API for a designer's works. Reads go through
 * DesignerWorksEntryRepository with the base class's tenant and scope restriction; create, update
 * and remove pass command objects to sendAndWait. Each write sets the command's designerId from
 * getUserId before sending, which replaces any value the client supplied. Of the reads, only page
 * limits results to the current designer's works.
 */
package com.yn.supplier.web.controller.designer;

import com.querydsl.core.types.Predicate;
import com.querydsl.core.types.dsl.BooleanExpression;
import com.yn.supplier.designer.api.command.DesignerWorksCreateCommand;
import com.yn.supplier.designer.api.command.DesignerWorksRemoveCommand;
import com.yn.supplier.designer.api.command.DesignerWorksUpdateCommand;
import com.yn.supplier.query.entry.DesignerEntry;
import com.yn.supplier.query.entry.DesignerWorksEntry;
import com.yn.supplier.query.entry.QDesignerWorksEntry;
import com.yn.supplier.query.repository.DesignerWorksEntryRepository;
import com.yn.supplier.web.controller.base.BaseDesignerController;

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

@Api(value = "DesignerWorksUser", tags = "用户端-DesignerWorks")
@Validated
@RequestMapping("/supplier/designer/designerWorks")
@RestController
public class DesignerWorksDesignerController extends BaseDesignerController {
    /**
     * Querydsl repository behind one, list and page.
     */
    @Autowired
    DesignerWorksEntryRepository repository;

    @ApiOperation(value = "DesignerWorks-id", notes = "DesignerWorks-id过滤")
    @ApiImplicitParams(value = {
            @ApiImplicitParam(paramType = "query", name = "id", value = "id", dataType = "String"),
    })
    @RequestMapping(value = "/one", method = RequestMethod.GET)
    public DesignerWorksEntry one(@NotBlank String id) {
        // Returns null when no work matches the id within the caller's tenant and scope.
        BooleanExpression expression = withTenantIdAndScopeIds(QDesignerWorksEntry.designerWorksEntry.id.eq(id), DesignerWorksEntry.class);
        return repository.findOne(expression);
    }

    @ApiOperation(value = "DesignerWorks-list", notes = "DesignerWorks-条件过滤<br>" +
            "属性过滤: 例: http://...?name=tony&age=10")
    @RequestMapping(value = "/list", method = RequestMethod.GET)
    public Iterable<DesignerWorksEntry> page(@QuerydslPredicate(root = DesignerWorksEntry.class) Predicate predicate) {
        // Applies only the bound predicate and the tenant and scope restriction, so works of any
        // designer in scope can be returned.
        BooleanExpression expression = withTenantIdAndScopeIds(predicate, DesignerWorksEntry.class);
        return repository.findAll(expression);
    }

    @ApiOperation(value = "DesignerWorks-page", notes = "DesignerWorks-条件过滤+分页<br>" +
            "属性过滤: 例: http://...?name=tony&age=10<br>" +
            "page: 页,从0开始, 默认0<br>" +
            "size: 每页数量, 默认20<br>" +
            "sort: 排序,默认正序.例: http://...?sort=name&sort=age,asc<br>" +
            "完整示例: http://...?name=tony&age=10&page=0&size=10&sort=name&sort=age,asc")
    @RequestMapping(value = "/page", method = RequestMethod.GET)
    public Page<DesignerWorksEntry> page(@QuerydslPredicate(root = DesignerWorksEntry.class) Predicate predicate, Pageable pageable) {
        BooleanExpression expression = withTenantIdAndScopeIds(predicate, DesignerWorksEntry.class);
        // Limits the page to the current designer by comparing designerId with the id of the entry
        // getDesigner resolves.
        expression = expression.and(QDesignerWorksEntry.designerWorksEntry.designerId.eq(getDesigner().getId()));
        return repository.findAll(expression, pageable);
    }

    @ApiOperation(value = "创建DesignerWorks", notes = "创建DesignerWorks")
    @RequestMapping(value = "/create", method = RequestMethod.POST)
    public String create(@RequestBody @Valid DesignerWorksCreateCommand command) {
        DesignerEntry designerEntry = getDesigner();
        // When no designer is resolved for the request, nothing is sent and null is returned.
        if (designerEntry == null) {
            return null;
        }
        // The designer's name is copied into the command and designerId is set from getUserId; the
        // String result of sendAndWait is returned to the client.
        command.setName(designerEntry.getName());
        command.setDesignerId(getUserId());
        return sendAndWait(command);
    }

    @ApiOperation(value = "更新DesignerWorks", notes = "更新DesignerWorks")
    @RequestMapping(value = "/update", method = RequestMethod.PUT)
    public void update(@RequestBody @Valid DesignerWorksUpdateCommand command) {
        // designerId is overwritten with the current user's id before the update is sent.
        command.setDesignerId(getUserId());
        sendAndWait(command);
    }

    @ApiOperation(value = "删除DesignerWorks", notes = "删除DesignerWorks")
    @RequestMapping(value = "/remove", method = RequestMethod.DELETE)
    public void remove(@RequestBody @Valid DesignerWorksRemoveCommand command) {
        // designerId is overwritten with the current user's id before the removal is sent.
        command.setDesignerId(getUserId());
        sendAndWait(command);
    }
}
