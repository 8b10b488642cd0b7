/*
 * Event payload for a supplier change that groups all of the supplier's setting value objects
 * under one id: base info, general and page settings, pay and delivery ways, return addresses,
 * keywords, help categories and portal ads. Every field may be null. Lombok's all-args constructor
 * takes the fields in declaration order, so adding or reordering a field changes that
 * constructor's signature for every caller that uses it.
 */
package com.yn.supplier.supplier.api.event;

import com.yn.supplier.supplier.api.value.Address;
import com.yn.supplier.supplier.api.value.BaseInfo;
import com.yn.supplier.supplier.api.value.BaseSetting;
import com.yn.supplier.supplier.api.value.DeliveryWay;
import com.yn.supplier.supplier.api.value.GatewayAdSetting;
import com.yn.supplier.supplier.api.value.HelpCategory;
import com.yn.supplier.supplier.api.value.PageSetting;
import com.yn.supplier.supplier.api.value.PayWay;

import java.util.List;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// Supplier已更新(只带变化的属性)
@Data
@AllArgsConstructor
@NoArgsConstructor
public class SupplierUpdatedEvent {

    private String id;
    private String name; // 名称
    private BaseInfo baseInfo; // 基本信息
    private BaseSetting baseSetting; // 通用设置
    private PageSetting pageSetting; // 界面设置
    /**
     * Pay and delivery ways are Lists, so their order and any duplicates are kept; addresses,
     * keywords and help categories are Sets, so equal elements collapse into one.
     */
    private List<PayWay> payWay; // 支付方式
    private List<DeliveryWay> deliveryWays; // 配送方式
    private Set<Address> addresses; // 退货地址
    private Set<String> keyword; // 关键字
    private Set<HelpCategory> helpCategories; // 帮助中心分类
    private GatewayAdSetting gatewayAdSetting; // 门户广告设置
}
