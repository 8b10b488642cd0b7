/*
 * Exposes admin REST endpoints that read and change one supplier record, most of them treating the
 * current tenant id as the supplier id. Reads load a SupplierEntry from the query repository with
 * an id predicate narrowed by withTenantIdAndScopeIds, then return one part of it. Writes go
 * through sendAndWait with a command object rather than saving the entry directly. List-valued
 * parts such as pay ways and delivery ways are edited in memory on the loaded entry, and the whole
 * list is then sent in one update command. Reading pay ways or the base setting can itself send a
 * command that stores defaults when none exist.
 */
package com.yn.supplier.web.controller.admin;

import com.querydsl.core.types.Predicate;
import com.querydsl.core.types.dsl.BooleanExpression;
import com.yn.supplier.external.api.exception.YnacError;
import com.yn.supplier.external.api.exception.YnacErrorException;
import com.yn.supplier.infrastructure.util.BeanUtils;
import com.yn.supplier.query.entry.HelpCategoryTreeEntry;
import com.yn.supplier.query.entry.QSupplierEntry;
import com.yn.supplier.query.entry.SupplierEntry;
import com.yn.supplier.query.repository.HelpEntryRepository;
import com.yn.supplier.query.repository.SupplierEntryRepository;
import com.yn.supplier.supplier.api.command.BaseInfoSaveCommand;
import com.yn.supplier.supplier.api.command.GatewayAdSaveCommand;
import com.yn.supplier.supplier.api.command.HelpCategoryCreateCommand;
import com.yn.supplier.supplier.api.command.HelpCategoryRemoveCommand;
import com.yn.supplier.supplier.api.command.KeywordRemoveCommand;
import com.yn.supplier.supplier.api.command.KeywordSaveCommand;
import com.yn.supplier.supplier.api.command.PageSettingSaveCommand;
import com.yn.supplier.supplier.api.command.ReturnAddressRemoveCommand;
import com.yn.supplier.supplier.api.command.ReturnAddressSaveCommand;
import com.yn.supplier.supplier.api.command.SupplierCreateCommand;
import com.yn.supplier.supplier.api.command.SupplierRemoveCommand;
import com.yn.supplier.supplier.api.command.SupplierUpdateBaseSettingCommand;
import com.yn.supplier.supplier.api.command.SupplierUpdateCommand;
import com.yn.supplier.supplier.api.command.SupplierUpdateDeliveryWayCommand;
import com.yn.supplier.supplier.api.command.SupplierUpdatePayWayCommand;
import com.yn.supplier.supplier.api.value.Address;
import com.yn.supplier.supplier.api.value.BaseInfo;
import com.yn.supplier.supplier.api.value.BaseSetting;
import com.yn.supplier.supplier.api.value.DeliveryWay;
import com.yn.supplier.supplier.api.value.GatewayAdSetting;
import com.yn.supplier.supplier.api.value.HelpCategory;
import com.yn.supplier.supplier.api.value.PageSetting;
import com.yn.supplier.supplier.api.value.PayWay;
import com.yn.supplier.web.controller.base.BaseAdminController;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.validation.Valid;

import org.apache.commons.lang3.StringUtils;
import org.axonframework.common.IdentifierFactory;
import org.hibernate.validator.constraints.NotBlank;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.querydsl.binding.QuerydslPredicate;
import org.springframework.util.CollectionUtils;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * @desc 管理端-Supplier Controller
 */
@Api(value = "SupplierAdmin", tags = "管理端-Supplier")
@Validated
@RequestMapping("/supplier/admin/supplier")
@RestController
public class SupplierAdminController extends BaseAdminController {

    /**
     * Query-side store of SupplierEntry; every read below and the pre-checks before writes go
     * through it.
     */
    @Autowired
    SupplierEntryRepository repository;

    @Autowired
    HelpEntryRepository helpEntryRepository;

    //==============================================
    //=============以下为查询接口==================
    //==============================================
    @ApiOperation(value = "Supplier-id", notes = "Supplier-id过滤")
    @ApiImplicitParams({
            // The id arrives as a plain query parameter; because the class is @Validated, the
            // @NotBlank on the method argument rejects a blank id before the body runs.
            @ApiImplicitParam(paramType = "query", name = "id", value = "id", dataType = "String")
    })
    @RequestMapping(value = "/one", method = RequestMethod.GET)
    public SupplierEntry one(@NotBlank String id) {
        // Unlike most endpoints here, this one filters by the caller's id instead of the tenant
        // id, but still narrows the result through withTenantIdAndScopeIds.
        BooleanExpression predicate = QSupplierEntry.supplierEntry.id.eq(id);
        predicate = withTenantIdAndScopeIds(predicate, SupplierEntry.class);
        // findOne on a QueryDSL predicate yields null when nothing matches, so a missing or
        // out-of-scope supplier gives an empty response body rather than an error.
        return repository.findOne(predicate);
    }

    @ApiOperation(value = "Supplier-Page-Setting", notes = "Supplier-界面设置查询")
    @RequestMapping(value = "/one/page_setting", method = RequestMethod.GET)
    public PageSetting pageSetting() {
        // The supplier whose id equals the tenant id is the record for the current admin's tenant.
        BooleanExpression predicate = QSupplierEntry.supplierEntry.id.eq(getTenantId());
        predicate = withTenantIdAndScopeIds(predicate, SupplierEntry.class);
        SupplierEntry supplierEntry = repository.findOne(predicate);
        // A missing supplier returns null rather than a default PageSetting.
        if (supplierEntry == null) {
            return null;
        }
        return supplierEntry.getPageSetting();
    }

    @ApiOperation(value = "Supplier-配送方式列表", notes = "Supplier-配送方式列表")
    @RequestMapping(value = "/one/deliveryway", method = RequestMethod.GET)
    public List<DeliveryWay> deliveryWay() {
        BooleanExpression predicate = QSupplierEntry.supplierEntry.id.eq(getTenantId());
        predicate = withTenantIdAndScopeIds(predicate, SupplierEntry.class);
        SupplierEntry supplier = repository.findOne(predicate);
        // The supplier is dereferenced without a null check, so this endpoint expects the tenant's
        // supplier to exist.
        return supplier.getDeliveryWays();
    }

    @ApiOperation(value = "Supplier-支付方式", notes = "Supplier-支付方式")
    @RequestMapping(value = "/one/payway", method = RequestMethod.POST)
    public List<PayWay> payway() {
        BooleanExpression predicate = QSupplierEntry.supplierEntry.id.eq(getTenantId());
        predicate = withTenantIdAndScopeIds(predicate, SupplierEntry.class);
        SupplierEntry supplier = repository.findOne(predicate);
        List<PayWay> list = supplier.getPayWay();
        // An absent or empty pay way list is replaced by defaultPayWay, which also sends a command
        // storing the six default entries, so the first read of an empty list writes to the
        // supplier.
        if (list == null || list.size() <= 0) {
            list = defaultPayWay();
        }
        return list;
    }

    @ApiOperation(value = "Supplier-通用设置", notes = "Supplier-通用设置")
    @RequestMapping(value = "/one/setting", method = RequestMethod.POST)
    public BaseSetting baseSetting() {
        BooleanExpression predicate = QSupplierEntry.supplierEntry.id.eq(getTenantId());
        predicate = withTenantIdAndScopeIds(predicate, SupplierEntry.class);
        SupplierEntry supplier = repository.findOne(predicate);
        BaseSetting baseSetting = supplier.getBaseSetting();
        // With no stored setting, defaults are built and saved through baseSettingSave, which
        // loads the supplier a second time and sends the update command, so this read can write.
        if (baseSetting == null) {
            baseSetting = new BaseSetting();
            defaultBaseSetting(baseSetting);
            baseSettingSave(baseSetting);
        }
        return baseSetting;
    }

    @ApiOperation(value = "通用设置保存", notes = "通用设置保存")
    @RequestMapping(value = "/baseSetting/save", method = RequestMethod.POST)
    public void baseSettingSave(@RequestBody @Valid BaseSetting baseSetting) {
        BooleanExpression predicate = QSupplierEntry.supplierEntry.id.eq(getTenantId());
        predicate = withTenantIdAndScopeIds(predicate, SupplierEntry.class);
        SupplierEntry supplier = repository.findOne(predicate);
        // The new setting is placed on the loaded entry before the copy, so the command built from
        // the entry carries it.
        supplier.setBaseSetting(baseSetting);
        SupplierUpdateBaseSettingCommand cmd = new SupplierUpdateBaseSettingCommand();
        BeanUtils.copyProperties(supplier, cmd);
        // Blocks until the command is handled; the returned value is not used.
        sendAndWait(cmd);
    }

    @ApiOperation(value = "通用设置恢复默认", notes = "通用设置恢复默认")
    @RequestMapping(value = "/baseSetting/default", method = RequestMethod.POST)
    public void baseSettingSave() {
        BooleanExpression predicate = QSupplierEntry.supplierEntry.id.eq(getTenantId());
        predicate = withTenantIdAndScopeIds(predicate, SupplierEntry.class);
        SupplierEntry supplier = repository.findOne(predicate);
        // A supplier without a base setting gets a fresh one first so defaultBaseSetting has an
        // object to fill in place.
        if (supplier.getBaseSetting() == null) {
            supplier.setBaseSetting(new BaseSetting());
        }
        // Resetting overwrites only the fields defaultBaseSetting sets; other BaseSetting fields
        // keep whatever the stored setting had.
        defaultBaseSetting(supplier.getBaseSetting());
        SupplierUpdateBaseSettingCommand cmd = new SupplierUpdateBaseSettingCommand();
        BeanUtils.copyProperties(supplier, cmd);
        sendAndWait(cmd);
    }

    /**
     * Fills the given setting in place and returns nothing; both the first-read path in
     * baseSetting and the reset endpoint depend on this mutation.
     */
    private void defaultBaseSetting(BaseSetting baseSetting) {
        baseSetting.setReviews(true);
        baseSetting.setRecommend(true);
        baseSetting.setSpecList(true);
        baseSetting.setZeroInventoryList(true);

        baseSetting.setOpen(true);
        // begin and end are cleared to null rather than given default values.
        baseSetting.setBegin(null);
        baseSetting.setEnd(null);
        // These three counts are fixed literals; a reset always writes 30, 7 and 7 regardless of
        // earlier values.
        baseSetting.setCancellingTime(30);
        baseSetting.setReceivingTime(7);
        baseSetting.setCompletedTime(7);
    }

    @ApiOperation(value = "Supplier-Base-Info", notes = "Supplier-基本信息查询")
    @RequestMapping(value = "/one/base-info", method = RequestMethod.GET)
    public BaseInfo baseInfo() {
        BooleanExpression predicate = QSupplierEntry.supplierEntry.id.eq(getTenantId());
        predicate = withTenantIdAndScopeIds(predicate, SupplierEntry.class);
        SupplierEntry supplierEntry = repository.findOne(predicate);
        if (supplierEntry == null) {
            return null;
        }
        // Returns null both when the supplier is missing and when it has no stored base info.
        return supplierEntry.getBaseInfo();
    }

    @ApiOperation(value = "Supplier-Return-Address", notes = "Supplier-退货地址查询")
    @RequestMapping(value = "/one/return-address", method = RequestMethod.GET)
    public Set<Address> returnAddresses() {
        BooleanExpression predicate = QSupplierEntry.supplierEntry.id.eq(getTenantId());
        predicate = withTenantIdAndScopeIds(predicate, SupplierEntry.class);
        SupplierEntry supplierEntry = repository.findOne(predicate);
        if (supplierEntry == null) {
            return null;
        }
        // Gives back the entry's address set as held on the loaded entry, or null if the supplier
        // is missing.
        return supplierEntry.getAddresses();
    }

    @ApiOperation(value = "Supplier-Keyword", notes = "Supplier-关键字查询")
    @RequestMapping(value = "/one/keyword", method = RequestMethod.GET)
    public Set<String> key() {
        BooleanExpression predicate = QSupplierEntry.supplierEntry.id.eq(getTenantId());
        predicate = withTenantIdAndScopeIds(predicate, SupplierEntry.class);
        SupplierEntry supplierEntry = repository.findOne(predicate);
        if (supplierEntry == null) {
            return null;
        }
        // The keyword set is returned as held on the loaded entry; null covers a missing supplier.
        return supplierEntry.getKeyword();
    }

    @ApiOperation(value = "Supplier-list", notes = "Supplier-条件过滤<br>" +
                                                   "属性过滤: 例: http://...?name=tony&age=10")
    @RequestMapping(value = "/list", method = RequestMethod.GET)
    public Iterable<SupplierEntry> page(@QuerydslPredicate(root = SupplierEntry.class) Predicate predicate) {
        // The predicate bound from query parameters by @QuerydslPredicate is combined with the
        // tenant and scope restriction before querying, so filters can only narrow the result.
        predicate = withTenantIdAndScopeIds(predicate, SupplierEntry.class);
        return repository.findAll(predicate);
    }

    @ApiOperation(value = "Supplier-page", notes = "Supplier-条件过滤+分页<br>" +
                                                   "属性过滤: 例: http://...?name=tony&age=10<br>" +
                                                   "page: 页,从0开始, 默认0<br>" +
                                                   "size: 每页数量, 默认20<br>" +
                                                   "sort: 排序,默认正序.例: http://...?sort=name&sort=age,asc<br>" +
                                                   "完整示例: http://...?name=tony&age=10&page=0&size=10&sort=name&sort=age,asc")
    @RequestMapping(value = "/page", method = RequestMethod.GET)
    public Page<SupplierEntry> page(@QuerydslPredicate(root = SupplierEntry.class) Predicate predicate, Pageable pageable) {
        // Same narrowing as the unpaged list; Pageable supplies page, size and sort from the
        // request.
        predicate = withTenantIdAndScopeIds(predicate, SupplierEntry.class);
        return repository.findAll(predicate, pageable);
    }


    @ApiOperation(value = "Supplier-帮助中心分类树", notes = "Supplier-帮助中心分类树")
    @RequestMapping(value = "/list/helpCategory", method = RequestMethod.GET)
    public List<HelpCategoryTreeEntry> helpCategoryList() {
        BooleanExpression predicate = QSupplierEntry.supplierEntry.id.eq(getTenantId());
        predicate = withTenantIdAndScopeIds(predicate, SupplierEntry.class);
        SupplierEntry supplierEntry = repository.findOne(predicate);
        // Returns null, not an empty list, when the supplier has no help categories.
        if (CollectionUtils.isEmpty(supplierEntry.getHelpCategories())) {
            return null;
        }

        // Builds a two-level tree: roots are categories with an empty supId, and each root
        // collects the categories whose supId equals its id. Example: A (no supId), B (supId A), C
        // (supId B) gives one root A holding only B; C lands in no set because B is not a root.
        List<HelpCategoryTreeEntry> helpCategoryTreeList = new ArrayList<>();
        supplierEntry.getHelpCategories().forEach(helpCategory -> {
            if (StringUtils.isEmpty(helpCategory.getSupId())) {
                HelpCategoryTreeEntry helpCategoryTreeEntry = new HelpCategoryTreeEntry();
                helpCategoryTreeEntry.setId(helpCategory.getId());
                helpCategoryTreeEntry.setName(helpCategory.getName());

                Set<HelpCategory> helpCategories = new HashSet<>();
                // For every root the full category collection is scanned again, so the work grows
                // with the square of the category count.
                supplierEntry.getHelpCategories().forEach(subCategory -> {
                    // The isNotEmpty check keeps other roots out of a root's child set.
                    if (StringUtils.isNotEmpty(subCategory.getSupId()) && helpCategory.getId().equals(subCategory.getSupId())) {
                        helpCategories.add(subCategory);
                    }
                });
                // Children are gathered in a HashSet, so their order in the response is not fixed.
                helpCategoryTreeEntry.setHelpCategoryset(helpCategories);
                helpCategoryTreeList.add(helpCategoryTreeEntry);
            }
        });
        return helpCategoryTreeList;
    }

    @ApiOperation(value = "Supplier-获取门户广告", notes = "Supplier-获取门户广告")
    @RequestMapping(value = "/one/gatewaySetting", method = RequestMethod.GET)
    public GatewayAdSetting getGatewaySetting() {
        BooleanExpression predicate = QSupplierEntry.supplierEntry.id.eq(getTenantId());
        predicate = withTenantIdAndScopeIds(predicate, SupplierEntry.class);

        SupplierEntry supplierEntry = repository.findOne(predicate);
        if (supplierEntry == null) {
            return null;
        }
        // Returns the stored gateway ad setting, or null if the supplier is missing.
        return supplierEntry.getGatewayAdSetting();
    }

    //==============================================
    //=============以下为事件接口==================
    //==============================================
    @ApiOperation(value = "创建Supplier", notes = "创建Supplier")
    @RequestMapping(value = "/create", method = RequestMethod.POST)
    public String create(@RequestBody @Valid SupplierCreateCommand cmd) {
        // The result of handling the create command is returned to the caller as a String.
        return sendAndWait(cmd);
    }

    @ApiOperation(value = "更新Supplier", notes = "更新Supplier")
    @RequestMapping(value = "/update", method = RequestMethod.PUT)
    public void update(@RequestBody @Valid SupplierUpdateCommand cmd) {
        // The target id is checked against the tenant and scope before the command is sent, so ids
        // outside the caller's scope are refused.
        checkSupplierInScope(cmd.getId());
        sendAndWait(cmd);
    }

    @ApiOperation(value = "删除Supplier", notes = "删除Supplier")
    @RequestMapping(value = "/remove", method = RequestMethod.DELETE)
    public void remove(@RequestBody @Valid SupplierRemoveCommand cmd) {
        // Same scope check as update, applied before the remove command is sent.
        checkSupplierInScope(cmd.getId());
        sendAndWait(cmd);
    }

    /**
     * Throws YNAC_101002 for both a blank id and an id that no in-scope supplier has, so callers
     * cannot tell the two cases apart.
     */
    private void checkSupplierInScope(String id) {
        if (StringUtils.isBlank(id)) {
            throw new YnacErrorException(YnacError.YNAC_101002);
        }
        BooleanExpression predicate = QSupplierEntry.supplierEntry.id.eq(id);
        predicate = withTenantIdAndScopeIds(predicate, SupplierEntry.class);
        if (repository.findOne(predicate) == null) {
            throw new YnacErrorException(YnacError.YNAC_101002);
        }
    }

    @ApiOperation(value = "页面设置保存", notes = "页面设置保存")
    @RequestMapping(value = "/pageSetting/save", method = RequestMethod.POST)
    public void pageSettingSave(@RequestBody @Valid PageSettingSaveCommand cmd) {
        // Any id the client put in the command is replaced by the tenant id, so the command always
        // targets the current tenant's supplier.
        cmd.setId(getTenantId());
        sendAndWait(cmd);
    }

    @ApiOperation(value = "基本信息保存", notes = "基本信息保存")
    @RequestMapping(value = "/baseInfo/save", method = RequestMethod.POST)
    public void baseInfoSave(@RequestBody @Valid BaseInfoSaveCommand cmd) {
        // Overwrites the command id with the tenant id before sending.
        cmd.setId(getTenantId());
        sendAndWait(cmd);
    }

    @ApiOperation(value = "退货地址保存", notes = "退货地址保存")
    @RequestMapping(value = "/returnAddress/save", method = RequestMethod.POST)
    public void returnAddressSave(@RequestBody @Valid ReturnAddressSaveCommand cmd) {
        // The client-supplied id is ignored; the tenant id decides which supplier gets the
        // address.
        cmd.setId(getTenantId());
        sendAndWait(cmd);
    }

    @ApiOperation(value = "退货地址删除", notes = "退货地址删除")
    @RequestMapping(value = "/returnAddress/remove", method = RequestMethod.DELETE)
    public void returnAddressRemove(@RequestBody @Valid ReturnAddressRemoveCommand cmd) {
        // Same tenant-id override as the save endpoint; which address is removed is decided by the
        // other command fields.
        cmd.setId(getTenantId());
        sendAndWait(cmd);
    }

    @ApiOperation(value = "关键字保存", notes = "关键字保存")
    @RequestMapping(value = "/Keyword/save", method = RequestMethod.POST)
    public void keywordSave(@RequestBody @Valid KeywordSaveCommand cmd) {
        // The command id is forced to the tenant id before dispatch.
        cmd.setId(getTenantId());
        sendAndWait(cmd);
    }

    @ApiOperation(value = "关键字删除", notes = "关键字删除")
    @RequestMapping(value = "/Keyword/remove", method = RequestMethod.DELETE)
    public void keywordRemove(@RequestBody @Valid KeywordRemoveCommand cmd) {
        // The command id is forced to the tenant id before dispatch.
        cmd.setId(getTenantId());
        sendAndWait(cmd);
    }

    @ApiOperation(value = "Supplier-修改支付方式状态", notes = "Supplier-修改支付方式状态")
    @RequestMapping(value = "/payway/update/status", method = RequestMethod.PUT)
    public void updatePayWayStatus(@RequestBody PayWay payWay) {
        // The body needs only an id; the applied flag in the request is ignored, because the
        // stored flag is inverted below.
        if (payWay.getId() == null) {
            throw new YnacErrorException(YnacError.YNAC_101002);
        }
        BooleanExpression predicate = QSupplierEntry.supplierEntry.id.eq(getTenantId());
        predicate = withTenantIdAndScopeIds(predicate, SupplierEntry.class);
        SupplierEntry supplier = repository.findOne(predicate);



        // Each pay way with a matching id has its applied flag flipped and its modified time and
        // reviser stamped. Example: a stored entry with applied true becomes false, and a second
        // call turns it back to true. An id that matches nothing still sends the unchanged list.
        supplier.getPayWay().forEach(p -> {
            if (p.getId().equals(payWay.getId())) {
                p.setApplied(!p.getApplied());
                p.setModifiedTime(new Date());
                p.setReviser(getAdmin().getName());
            }
        });

        // The whole pay way list, including entries that did not change, is sent so the command
        // replaces the list as a unit.
        SupplierUpdatePayWayCommand cmd = new SupplierUpdatePayWayCommand();
        cmd.setId(supplier.getId());
        cmd.setPayWay(supplier.getPayWay());
        sendAndWait(cmd);
    }

    @ApiOperation(value = "Supplier-修改支付方式状态", notes = "Supplier-修改支付方式状态")
    @RequestMapping(value = "/one/payway/default", method = RequestMethod.PUT)
    public List<PayWay> defaultPayWay() {
        List<PayWay> list = new ArrayList<>();
        // One timestamp is shared by all six entries so they carry the same creation time.
        Date d = new Date();
        // Only the first two entries start applied; the other four start off.
        list.add(new PayWay("weixin", "微信", true, getAdmin().getName(), d, null));
        list.add(new PayWay("money", "余额", true, getAdmin().getName(), d, null));
        list.add(new PayWay("alipay", "支付宝", false, getAdmin().getName(), d, null));
        list.add(new PayWay("creditCard", "信用卡", false, getAdmin().getName(), d, null));
        list.add(new PayWay("cash", "现金", false, getAdmin().getName(), d, null));
        list.add(new PayWay("applePay", "苹果支付", false, getAdmin().getName(), d, null));

        BooleanExpression predicate = QSupplierEntry.supplierEntry.id.eq(getTenantId());
        predicate = withTenantIdAndScopeIds(predicate, SupplierEntry.class);
        SupplierEntry supplier = repository.findOne(predicate);

        supplier.setPayWay(list);

        SupplierUpdatePayWayCommand cmd = new SupplierUpdatePayWayCommand();
        // The command takes the new list and the tenant id directly, so the change to the loaded
        // entry on the line above is not what gets sent.
        cmd.setId(getTenantId());
        cmd.setPayWay(list);
        sendAndWait(cmd);
        return list;
    }

    @ApiOperation(value = "Supplier-增加配送方式", notes = "Supplier-增加配送方式")
    @RequestMapping(value = "/one/deliveryway/save", method = RequestMethod.POST)
    public void saveDeliveryWay(@RequestBody @Valid DeliveryWay deliveryWay) {
        // A blank id gets a generated identifier, while a supplied id is kept as given and is not
        // checked against existing entries, so a repeated id adds a second entry.
        if (StringUtils.isBlank(deliveryWay.getId())) {
            deliveryWay.setId(IdentifierFactory.getInstance().generateIdentifier());
        }
        // On creation the reviser equals the creator and the updated time equals the created time.
        deliveryWay.setCreated(new Date());
        deliveryWay.setCreater(getAdmin().getName());
        deliveryWay.setReviser(deliveryWay.getCreater());
        deliveryWay.setUpdated(deliveryWay.getCreated());

        BooleanExpression predicate = QSupplierEntry.supplierEntry.id.eq(getTenantId());
        predicate = withTenantIdAndScopeIds(predicate, SupplierEntry.class);
        SupplierEntry supplier = repository.findOne(predicate);
        // A supplier with no delivery ways gets an empty list first, so the add below has a list
        // to append to.
        if (supplier.getDeliveryWays() == null) {
            supplier.setDeliveryWays(new ArrayList<>());
        }
        supplier.getDeliveryWays().add(deliveryWay);

        SupplierUpdateDeliveryWayCommand cmd = new SupplierUpdateDeliveryWayCommand();
        cmd.setId(supplier.getId());
        // The full list with the new entry appended is sent, replacing the stored list.
        cmd.setDeliveryWays(supplier.getDeliveryWays());
        sendAndWait(cmd);
    }

    @ApiOperation(value = "Supplier-修改配送方式", notes = "Supplier-修改配送方式")
    @RequestMapping(value = "/one/deliveryway/update", method = RequestMethod.PUT)
    public void updateDeliveryWay(@RequestBody @Valid DeliveryWay deliveryWay) {
        BooleanExpression predicate = QSupplierEntry.supplierEntry.id.eq(getTenantId());
        predicate = withTenantIdAndScopeIds(predicate, SupplierEntry.class);
        SupplierEntry supplier = repository.findOne(predicate);
        // Only name, applied and description are copied from the request into each entry with the
        // same id; the created time and creator stay as stored.
        supplier.getDeliveryWays().forEach(way -> {
            if (way.getId().equals(deliveryWay.getId())) {
                way.setName(deliveryWay.getName());
                way.setApplied(deliveryWay.getApplied());
                way.setDiscription(deliveryWay.getDiscription());
                way.setReviser(getAdmin().getName());
                way.setUpdated(new Date());
            }
        });

        SupplierUpdateDeliveryWayCommand cmd = new SupplierUpdateDeliveryWayCommand();
        cmd.setId(supplier.getId());
        cmd.setDeliveryWays(supplier.getDeliveryWays());
        sendAndWait(cmd);
    }

    @ApiOperation(value = "Supplier-删除配送方式", notes = "Supplier-删除配送方式")
    @RequestMapping(value = "/one/deliveryway/delete", method = RequestMethod.DELETE)
    public void delDeliveryWay(@NotBlank String id) {
        BooleanExpression predicate = QSupplierEntry.supplierEntry.id.eq(getTenantId());
        predicate = withTenantIdAndScopeIds(predicate, SupplierEntry.class);
        SupplierEntry supplier = repository.findOne(predicate);
        // Removing at i and then decrementing i makes the next pass test the element that slid
        // into position i. Example: ids [x, x, y] with id x removes index 0, rechecks index 0,
        // removes again, and leaves [y].
        for (int i = 0; i < supplier.getDeliveryWays().size(); i++) {
            if (supplier.getDeliveryWays().get(i).getId().equals(id)) {
                supplier.getDeliveryWays().remove(i--);
            }
        }
        SupplierUpdateDeliveryWayCommand cmd = new SupplierUpdateDeliveryWayCommand();
        cmd.setId(supplier.getId());
        // The list is sent even when no entry matched, in which case it goes back unchanged.
        cmd.setDeliveryWays(supplier.getDeliveryWays());
        sendAndWait(cmd);
    }

    @ApiOperation(value = "帮助中心一级分类保存", notes = "帮助中心一级分类保存")
    @RequestMapping(value = "/HelpCategory/save", method = RequestMethod.POST)
    public String createHelpCategory(@RequestBody @Valid HelpCategoryCreateCommand cmd) {
        // The supplier is looked up by the tenant id alone, without withTenantIdAndScopeIds.
        SupplierEntry entry = repository.findOne(QSupplierEntry.supplierEntry.id.eq(getTenantId()));
        // A new category whose name equals any existing category name, whether root or child, is
        // refused with YNAC_211001 before any command is sent.
        if (!CollectionUtils.isEmpty(entry.getHelpCategories())) {
            entry.getHelpCategories().forEach(helpCategory -> {
                        if (helpCategory.getName().equals(cmd.getHelpCategory().getName())) {
                            throw new YnacErrorException(YnacError.YNAC_211001);
                        }
                    }
            );
        }

        // The tenant id replaces the command id only after the name check passes; the String from
        // handling the command is returned.
        cmd.setId(getTenantId());
        return sendAndWait(cmd);
    }

    @ApiOperation(value = "帮助中心分类删除", notes = "帮助中心分类删除")
    @RequestMapping(value = "/HelpCategory/remove", method = RequestMethod.DELETE)
    public void removeHelpCategory(@RequestBody @Valid HelpCategoryRemoveCommand cmd) {
        // Overwrites the command id with the tenant id before sending.
        cmd.setId(getTenantId());
        sendAndWait(cmd);
    }

    @ApiOperation(value = "门户广告保存", notes = "门户广告保存")
    @RequestMapping(value = "/GatewayPage/save", method = RequestMethod.POST)
    public void createGatewayPage(@RequestBody @Valid GatewayAdSaveCommand cmd) {
        // The gateway ad command is always aimed at the tenant's own supplier through this id
        // override.
        cmd.setId(getTenantId());
        sendAndWait(cmd);
    }
}
