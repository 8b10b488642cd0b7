/*
 * Serves the admin REST endpoints under /supplier/admin/warehouse for warehouses and their stock.
 * Warehouse and inventory reads query repositories with predicates passed through
 * withTenantIdAndScopeIds. Creation, update, removal and stock in and out are each sent as a
 * command via sendAndWait, with no checks here beyond @Valid on the body. Stock queries read
 * InventoryEntry records, either by barcode for a single sku or by spu code for all skus under it.
 */
package com.yn.supplier.web.controller.admin;

import com.querydsl.core.types.Predicate;
import com.querydsl.core.types.dsl.BooleanExpression;
import com.yn.supplier.query.entry.InventoryEntry;
import com.yn.supplier.query.entry.QInventoryEntry;
import com.yn.supplier.query.entry.QWarehouseEntry;
import com.yn.supplier.query.entry.WarehouseEntry;
import com.yn.supplier.query.repository.InventoryEntryRepository;
import com.yn.supplier.query.repository.WarehouseEntryRepository;
import com.yn.supplier.warehouse.api.command.WarehouseCreateCommand;
import com.yn.supplier.warehouse.api.command.WarehouseInputCommand;
import com.yn.supplier.warehouse.api.command.WarehouseOutputCommand;
import com.yn.supplier.warehouse.api.command.WarehouseRemoveCommand;
import com.yn.supplier.warehouse.api.command.WarehouseUpdateCommand;
import com.yn.supplier.web.controller.base.BaseAdminController;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.HashMap;
import java.util.Map;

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

@Api(value = "WarehouseAdmin", tags = {"管理端-Warehouse"})
@Validated
@RequestMapping("/supplier/admin/warehouse")
@RestController
public class WarehouseAdminController extends BaseAdminController {

    // Warehouse records, read by the one, list and page endpoints.
    @Autowired
    WarehouseEntryRepository repository;
    // Inventory records, read by barcode or by spu code for the stock queries.
    @Autowired
    InventoryEntryRepository inventoryEntryRepository;

    @ApiOperation(value = "Warehouse-id", notes = "Warehouse-id过滤")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "id", paramType = "query", dataType = "String")
    })
    @RequestMapping(value = "/one", method = RequestMethod.GET)
    public WarehouseEntry one(@NotBlank String id) {
        // Returns null, and so an empty body, when no warehouse passes the scoped filter.
        BooleanExpression expression = withTenantIdAndScopeIds(QWarehouseEntry.warehouseEntry.id.eq(id), WarehouseEntry.class);
        return repository.findOne(expression);
    }

    @ApiOperation(value = "Warehouse-list", notes = "Warehouse-条件过滤<br>属性过滤: 例: http://...?name=tony&age=10")
    @RequestMapping(value = "/list", method = RequestMethod.GET)
    public Iterable<WarehouseEntry> page(@QuerydslPredicate(root = WarehouseEntry.class) Predicate predicate) {
        // This overload of page serves /list and returns every match without paging.
        BooleanExpression expression = withTenantIdAndScopeIds(predicate, WarehouseEntry.class);
        return repository.findAll(expression);
    }

    @ApiOperation(value = "Warehouse-page", notes = "Warehouse-条件过滤+分页<br>属性过滤: 例: http://...?name=tony&age=10<br>page: 页,从0开始, 默认0<br>size: 每页数量, 默认20<br>sort: 排序,默认正序.例: http://...?sort=name&sort=age,asc<br>完整示例: http://...?name=tony&age=10&page=0&size=10&sort=name&sort=age,asc")
    @RequestMapping(value = "/page", method = RequestMethod.GET)
    public Page<WarehouseEntry> page(@QuerydslPredicate(root = WarehouseEntry.class) Predicate predicate, Pageable pageable) {
        BooleanExpression expression = withTenantIdAndScopeIds(predicate, WarehouseEntry.class);
        return repository.findAll(expression, pageable);
    }

    @ApiOperation(value = "查询指定条码sku的库存", notes = "查询指定条码sku的库存")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "barcode", value = "barcode", paramType = "query", dataType = "String")
    })
    @RequestMapping(value = "/quantityOfSku", method = RequestMethod.GET)
    public Integer quantityOfSku(@NotBlank String barcode) {
        BooleanExpression expression = withTenantIdAndScopeIds(QInventoryEntry.inventoryEntry.barcode.eq(barcode), InventoryEntry.class);
        InventoryEntry one = inventoryEntryRepository.findOne(expression);
        // A barcode with no inventory record reports 0 instead of null; a found record returns its
        // quantity as stored.
        Integer result = 0;
        if (one != null) {
            result = one.getQuantity();
        }
        return result;
    }

    @ApiOperation(value = "查询指定spu的库存", notes = "查询指定spu的库存")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "code", value = "编码", paramType = "query", dataType = "String")
    })
    @RequestMapping(value = "/quantityOfSpu", method = RequestMethod.GET)
    public Map<String, Integer> quantityOfSpu(@NotBlank String code) {
        BooleanExpression expression = withTenantIdAndScopeIds(
                QInventoryEntry.inventoryEntry.spuCode.eq(code), InventoryEntry.class);
        // Collects every inventory record in scope that has this spu code.
        Iterable<InventoryEntry> all = inventoryEntryRepository.findAll(expression);
        HashMap<String, Integer> map = new HashMap<>();
        for (InventoryEntry inventoryEntry : all) {
            // Each barcode maps to its quantity. A repeated barcode keeps the value of the last
            // record iterated, and no matches yield an empty map.
            map.put(inventoryEntry.getBarcode(), inventoryEntry.getQuantity());
        }
        return map;
    }

    @ApiOperation(value = "创建Warehouse", notes = "创建Warehouse")
    @RequestMapping(value = "/create", method = RequestMethod.POST)
    public String create(@RequestBody @Valid WarehouseCreateCommand command) {
        // The String that sendAndWait yields for the create command becomes the response body.
        return sendAndWait(command);
    }

    @ApiOperation(value = "更新Warehouse", notes = "更新Warehouse")
    @RequestMapping(value = "/update", method = RequestMethod.PUT)
    public void update(@RequestBody @Valid WarehouseUpdateCommand command) {
        sendAndWait(command);
    }

    @ApiOperation(value = "删除Warehouse", notes = "删除Warehouse")
    @RequestMapping(value = "/remove", method = RequestMethod.DELETE)
    public void remove(@RequestBody @Valid WarehouseRemoveCommand command) {
        sendAndWait(command);
    }


    @ApiOperation(value = "入库", notes = "入库")
    @RequestMapping(value = "/input", method = RequestMethod.PUT)
    public void input(@RequestBody @Valid WarehouseInputCommand command) {
        // This controller checks nothing about the stock movement before sending the command.
        sendAndWait(command);
    }

    @ApiOperation(value = "出库", notes = "出库")
    @RequestMapping(value = "/output", method = RequestMethod.PUT)
    public void output(@RequestBody @Valid WarehouseOutputCommand command) {
        // Like input, the command is sent as received once it passes validation.
        sendAndWait(command);
    }

}
