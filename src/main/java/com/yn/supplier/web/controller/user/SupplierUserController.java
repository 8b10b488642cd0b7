/*
 * Serves REST endpoints that read and change supplier records. Reads query the SupplierEntry and
 * HomePageEntry repositories. Each supplier query first goes through the inherited
 * withTenantIdAndScopeIds helper, and the repository receives the expression it returns. The
 * "/one/..." endpoints take no request parameters: they look up the supplier whose id equals the
 * caller's getTenantId() and return one part of it. Writes take a validated command body and hand
 * it to the inherited sendAndWait, so the class keeps no state beyond its two injected
 * repositories.
 */
package com.yn.supplier.web.controller.user;

import com.querydsl.core.types.Predicate;
import com.querydsl.core.types.dsl.BooleanExpression;
import com.yn.supplier.query.entry.HomePageEntry;
import com.yn.supplier.query.entry.QHomePageEntry;
import com.yn.supplier.query.entry.QSupplierEntry;
import com.yn.supplier.query.entry.SupplierEntry;
import com.yn.supplier.query.repository.HomePageEntryRepository;
import com.yn.supplier.query.repository.SupplierEntryRepository;
import com.yn.supplier.supplier.api.command.SupplierCreateCommand;
import com.yn.supplier.supplier.api.command.SupplierRemoveCommand;
import com.yn.supplier.supplier.api.command.SupplierUpdateCommand;
import com.yn.supplier.supplier.api.value.BaseInfo;
import com.yn.supplier.supplier.api.value.BaseSetting;
import com.yn.supplier.supplier.api.value.DeliveryWay;
import com.yn.supplier.supplier.api.value.PayWay;
import com.yn.supplier.web.controller.base.BaseUserController;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;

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

@Api(value = "SupplierUser", tags = {"用户端-Supplier"})
@Validated
@RequestMapping("/supplier/user/supplier")
@RestController
public class SupplierUserController extends BaseUserController {

    // Query-side store for SupplierEntry that serves every supplier read endpoint; it must accept
    // Querydsl predicates, since each lookup passes it a BooleanExpression.
    @Autowired
    SupplierEntryRepository repository;
    // Used only by getHomePageEntery, whose lookup key is the tenant id rather than a supplier id.
    @Autowired
    HomePageEntryRepository homePageEntryRepository;


    @ApiOperation(value = "Supplier-id", notes = "Supplier-id过滤")
    @ApiImplicitParams({
            @ApiImplicitParam(paramType = "query", name = "id", value = "id", dataType = "String"),
    })
    @RequestMapping(value = "/one", method = RequestMethod.GET)
    public SupplierEntry one(@NotBlank String id) {
        // The requested id is passed through withTenantIdAndScopeIds before the query, so the
        // result is the entry matching the returned expression; findOne yields null rather than an
        // error when nothing matches.
        BooleanExpression expression = withTenantIdAndScopeIds(QSupplierEntry.supplierEntry.id.eq(id), SupplierEntry.class);
        return repository.findOne(expression);
    }

    // This handler is mapped to /list although its Java name is page; it overloads the /page
    // handler and differs from it by having only one parameter. Spring builds the Predicate from
    // query parameters that match SupplierEntry properties, so ?name=tony becomes name = "tony".
    // No paging is applied, so every matching entry is returned.
    @ApiOperation(value = "Supplier-list", notes = "Supplier-条件过滤<br>属性过滤: 例: http://...?name=tony&age=10")
    @RequestMapping(value = "/list", method = RequestMethod.GET)
    public Iterable<SupplierEntry> page(@QuerydslPredicate(root = SupplierEntry.class) Predicate predicate) {
        BooleanExpression expression = withTenantIdAndScopeIds(predicate, SupplierEntry.class);
        return repository.findAll(expression);
    }

    @ApiOperation(value = "Supplier-page", notes = "Supplier-条件过滤+分页<br>属性过滤: 例: http://...?name=tony&age=10<br>page: 页,从0开始, 默认0<br>size: 每页数量, 默认20<br>sort: 排序,默认正序.例: http://...?sort=name&sort=age,asc<br>完整示例: http://...?name=tony&age=10&page=0&size=10&sort=name&sort=age,asc")
    @RequestMapping(value = "/page", method = RequestMethod.GET)
    public Page<SupplierEntry> page(@QuerydslPredicate(root = SupplierEntry.class) Predicate predicate, Pageable pageable) {
        // Filters the same way as /list, while the Pageable built from the page, size and sort
        // parameters limits and orders the rows; the returned Page also carries the total match
        // count.
        BooleanExpression expression = withTenantIdAndScopeIds(predicate, SupplierEntry.class);
        return repository.findAll(expression, pageable);
    }

    @ApiOperation(value = "Supplier-Base-Info", notes = "Supplier-基本信息查询")
    @RequestMapping(value = "/one/base-info", method = RequestMethod.GET)
    public BaseInfo baseInfo() {
        // The supplier is keyed by the caller's tenant id, so this endpoint reads a single record
        // per tenant; the next three endpoints repeat the same lookup.
        BooleanExpression expression = withTenantIdAndScopeIds(QSupplierEntry.supplierEntry.id.eq(getTenantId()),SupplierEntry.class);
        SupplierEntry supplierEntry = repository.findOne(expression);
        // A missing supplier yields null, which Spring writes out as an empty response body.
        if(supplierEntry == null)
            return null;
        return supplierEntry.getBaseInfo();
    }

    @ApiOperation(value = "Supplier-通用设置", notes = "Supplier-通用设置")
    @RequestMapping(value = "/one/setting", method = RequestMethod.GET)
    public BaseSetting baseSetting() {
        BooleanExpression expression = withTenantIdAndScopeIds(QSupplierEntry.supplierEntry.id.eq(getTenantId()),SupplierEntry.class);
        SupplierEntry supplierEntry = repository.findOne(expression);
        // Handles a missing supplier the same way baseInfo does.
        if(supplierEntry == null)
            return null;
        return supplierEntry.getBaseSetting();
    }

    @ApiOperation(value = "Supplier-支付方式", notes = "Supplier-支付方式")
    @RequestMapping(value = "/one/payway", method = RequestMethod.GET)
    public List<PayWay> payway() {
        BooleanExpression expression = withTenantIdAndScopeIds(QSupplierEntry.supplierEntry.id.eq(getTenantId()),SupplierEntry.class);
        SupplierEntry supplierEntry = repository.findOne(expression);
        // The result starts out empty, so a missing supplier gives [] rather than null, unlike
        // baseInfo and baseSetting.
        List<PayWay> result = new ArrayList<>();
        if(supplierEntry == null)
            return result;
        List<PayWay> list = supplierEntry.getPayWay();
        // Keeps only pay ways whose applied flag is true, in their stored order; for example,
        // stored [A applied, B not, C applied] returns [A, C].
        list.forEach( payWay -> {
            if( payWay.getApplied() )
                result.add(payWay);
        });
        return result;
    }

    @ApiOperation(value = "Supplier-配送方式", notes = "Supplier-配送方式")
    @RequestMapping(value = "/one/deliveryway", method = RequestMethod.GET)
    public List<String> deliveryWay() {
        BooleanExpression expression = withTenantIdAndScopeIds(QSupplierEntry.supplierEntry.id.eq(getTenantId()),SupplierEntry.class);
        SupplierEntry supplierEntry = repository.findOne(expression);
        List<String> result = new ArrayList<>();
        if(supplierEntry == null)
            return result;
        // Filters the same way as payway, but returns only each applied delivery way's name; for
        // example, [Courier applied, Pickup not] gives ["Courier"].
        List<DeliveryWay> list = supplierEntry.getDeliveryWays();
        list.forEach( deliveryWay -> {
            if( deliveryWay.getApplied() )
                result.add(deliveryWay.getName());
        });
        return result;
    }

    @ApiOperation(value = "Supplier-门户首页Entry", notes = "Supplier-门户首页Entry")
    @RequestMapping(value = "/one/homePageEntry", method = RequestMethod.GET)
    public HomePageEntry getHomePageEntery() {
        // Queries the home page repository directly with id equal to getTenantId(), without
        // calling withTenantIdAndScopeIds; returns null when no entry exists.
        return homePageEntryRepository.findOne(QHomePageEntry.homePageEntry.id.eq(getTenantId()));
    }

    @ApiOperation(value = "创建Supplier", notes = "创建Supplier")
    @RequestMapping(value = "/create", method = RequestMethod.POST)
    public String create(@RequestBody @Valid SupplierCreateCommand command) {
        // @Valid rejects a malformed body before the command is sent, and the String that
        // sendAndWait returns becomes the response body.
        return sendAndWait(command);
    }

    @ApiOperation(value = "更新Supplier", notes = "更新Supplier")
    @RequestMapping(value = "/update", method = RequestMethod.PUT)
    public void update(@RequestBody @Valid SupplierUpdateCommand command) {
        // Follows the same path as create, but drops the value from sendAndWait, so a successful
        // call returns an empty body.
        sendAndWait(command);
    }

    @ApiOperation(value = "删除Supplier", notes = "删除Supplier")
    @RequestMapping(value = "/remove", method = RequestMethod.DELETE)
    public void remove(@RequestBody @Valid SupplierRemoveCommand command) {
        // The command arrives as the body of a DELETE request and is validated and sent the same
        // way as update.
        sendAndWait(command);
    }

}
