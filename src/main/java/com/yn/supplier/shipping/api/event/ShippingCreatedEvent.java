/*
 * Event for a new shipment of one order: tracking number, per-barcode items and gift quantities.
 */
package com.yn.supplier.shipping.api.event;

import com.yn.supplier.shipping.api.value.ShippingItem;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ShippingCreatedEvent {

    private String id;

    private String orderId;

    // 运单号
    private String trackingNo;

    /**
     * Each ShippingItem gives a goods id, a barcode and a quantity.
     */
    private List<ShippingItem> shippingItems;

    // 赠品id -> 发货数量
    private Map<String, Integer> giftQuantityMap;
}
