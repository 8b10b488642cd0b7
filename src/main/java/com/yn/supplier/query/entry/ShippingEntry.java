/*
 * Shipment document: the order shipped, the tracking number, the shipped items and the gift
 * quantities sent.
 */
package com.yn.supplier.query.entry;

import com.yn.supplier.query.entry.base.BaseEntry;
import com.yn.supplier.shipping.api.value.ShippingItem;

import java.util.List;
import java.util.Map;

import lombok.Data;

import org.springframework.data.mongodb.core.mapping.Document;

@Data
@Document
public class ShippingEntry extends BaseEntry {

    private String orderId;

    // 运单号
    private String trackingNo;

    private List<ShippingItem> shippingItems;

    // 赠品id -> 发货数量
    private Map<String, Integer> giftQuantityMap;
}
