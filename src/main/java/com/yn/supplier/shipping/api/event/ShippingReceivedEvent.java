/*
 * Event for a confirmed receipt, carrying the shipment id, its order id and the shipped items.
 */
package com.yn.supplier.shipping.api.event;

import com.yn.supplier.shipping.api.value.ShippingItem;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 确认收货
@Data
@AllArgsConstructor
@NoArgsConstructor
public class ShippingReceivedEvent {

    private String id;

    private String orderId;

    private List<ShippingItem> shippingItems;
}
