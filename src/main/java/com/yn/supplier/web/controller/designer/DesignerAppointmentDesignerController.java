/*
 * Serves a designer's appointment records over REST: reads come from a QueryDSL repository and
 * writes are forwarded as commands. Each read builds a QueryDSL predicate and passes it through
 * the inherited withTenantIdAndScopeIds. It then ANDs a term requiring designerId to equal
 * getUserId(), so results are limited to the caller's own rows. The list and page reads also
 * require VisualState.RELEASE. Writes pass the validated request body to the inherited
 * sendAndWait. The injected repository is the only state, so calls may arrive in any order.
 */
package com.yn.supplier.web.controller.designer;

import com.querydsl.core.types.Predicate;
import com.querydsl.core.types.dsl.BooleanExpression;
import com.yn.supplier.designer.api.command.DesignerAppointmentCreateCommand;
import com.yn.supplier.designer.api.command.DesignerAppointmentRemoveCommand;
import com.yn.supplier.designer.api.command.DesignerAppointmentUpdateCommand;
import com.yn.supplier.designer.api.command.DesignerAppointmentUpdateStatueCommand;
import com.yn.supplier.designer.api.value.VisualState;
import com.yn.supplier.query.entry.DesignerAppointmentEntry;
import com.yn.supplier.query.entry.QDesignerAppointmentEntry;
import com.yn.supplier.query.repository.DesignerAppointmentEntryRepository;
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

@Api(value = "DesignerAppointmentUser", tags = "用户端-DesignerAppointment")
@Validated
@RequestMapping({"/supplier/designer/designerAppointment"})
@RestController
public class DesignerAppointmentDesignerController extends BaseDesignerController {

    // Query-side store; all three reads use its Predicate-based findOne/findAll overloads.
    @Autowired
    DesignerAppointmentEntryRepository repository;

    @ApiOperation(value = "DesignerAppointment-id", notes = "DesignerAppointment-id过滤")
    @ApiImplicitParams({
            @ApiImplicitParam(paramType = "query", name = "id", value = "id", dataType = "String")
    })
    @RequestMapping(value = "/one", method = RequestMethod.GET)
    public DesignerAppointmentEntry one(@NotBlank String id) {
        // Static QueryDSL metamodel; its paths name the entity properties used in the predicates
        // below.
        QDesignerAppointmentEntry q = QDesignerAppointmentEntry.designerAppointmentEntry;
        // Matching the id alone is not enough: the designerId term means an id owned by another
        // designer finds no row. Unlike /list and /page, no visual-state condition is added, so
        // non-RELEASE rows can still be fetched by id.
        Predicate predicate = q.id.eq(id).and(q.designerId.eq(getUserId()));
        BooleanExpression expression = withTenantIdAndScopeIds(predicate, DesignerAppointmentEntry.class);
        // Yields null when no row satisfies the combined expression.
        return repository.findOne(expression);
    }

    @ApiOperation(value = "DesignerAppointment-list", notes = "DesignerAppointment-条件过滤<br>" +
            "属性过滤: 例: http://...?name=tony&age=10")
    @RequestMapping(value = "/list", method = RequestMethod.GET)
    public Iterable<DesignerAppointmentEntry> page(@QuerydslPredicate(root = DesignerAppointmentEntry.class) Predicate predicate) {
        // Scope conditions are applied first, and the fixed conditions are ANDed after, so client
        // parameters can only narrow the result and never widen it beyond the caller's RELEASE
        // rows.
        BooleanExpression expression = withTenantIdAndScopeIds(predicate, DesignerAppointmentEntry.class);
        // For example, a request with no filter parameters still returns only rows whose
        // visualState is RELEASE and whose designerId equals getUserId().
        expression = expression.and(QDesignerAppointmentEntry.designerAppointmentEntry.visualState.eq(VisualState.RELEASE).and(QDesignerAppointmentEntry.designerAppointmentEntry.designerId.eq(getUserId())));
        // Unpaged, so the whole matching set is loaded in one call.
        return repository.findAll(expression);
    }

    @ApiOperation(value = "DesignerAppointment-page", notes = "DesignerAppointment-条件过滤+分页<br>" +
            "属性过滤: 例: http://...?name=tony&age=10<br>" +
            "page: 页,从0开始, 默认0<br>" +
            "size: 每页数量, 默认20<br>" +
            "sort: 排序,默认正序.例: http://...?sort=name&sort=age,asc<br>" +
            "完整示例: http://...?name=tony&age=10&page=0&size=10&sort=name&sort=age,asc")
    @RequestMapping(value = "/page", method = RequestMethod.GET)
    public Page<DesignerAppointmentEntry> page(@QuerydslPredicate(root = DesignerAppointmentEntry.class) Predicate predicate, Pageable pageable) {
        // Same filtering as /list, so the two endpoints agree on which rows exist; only the
        // repository overload differs, applying the pageable's offset, size and sort.
        BooleanExpression expression = withTenantIdAndScopeIds(predicate, DesignerAppointmentEntry.class);
        expression = expression.and(QDesignerAppointmentEntry.designerAppointmentEntry.visualState.eq(VisualState.RELEASE).and(QDesignerAppointmentEntry.designerAppointmentEntry.designerId.eq(getUserId())));
        return repository.findAll(expression, pageable);
    }

    @ApiOperation(value = "创建DesignerAppointment", notes = "创建DesignerAppointment")
    @RequestMapping(value = "/create", method = RequestMethod.POST)
    public String create(@Valid @RequestBody DesignerAppointmentCreateCommand command) {
        // The command is forwarded unchanged, and the String from sendAndWait becomes the response
        // body. Unlike blog creation, no designer id is set on it here.
        return sendAndWait(command);
    }

    @ApiOperation(value = "更新DesignerAppointment", notes = "更新DesignerAppointment")
    @RequestMapping(value = "/update", method = RequestMethod.PUT)
    public void update(@Valid @RequestBody DesignerAppointmentUpdateCommand command) {
        // The sendAndWait result is discarded; an exception it throws propagates out of this
        // method to the client.
        sendAndWait(command);
    }

    @ApiOperation(value = "删除DesignerAppointment", notes = "删除DesignerAppointment")
    @RequestMapping(value = "/remove", method = RequestMethod.DELETE)
    public void remove(@Valid @RequestBody DesignerAppointmentRemoveCommand command) {
        sendAndWait(command);
    }
    // Follows the same pattern as update, with its own command type and endpoint for the status
    // change.
    @ApiOperation(value = "更新预约状态DesignerAppointment", notes = "更新预约状态DesignerAppointment")
    @RequestMapping(value = "/changeAppointmentStatue", method = RequestMethod.PUT)
    public void changeAppointmentStatue(@Valid @RequestBody DesignerAppointmentUpdateStatueCommand command) {
        sendAndWait(command);
    }

}
