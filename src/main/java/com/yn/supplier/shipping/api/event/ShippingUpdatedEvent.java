/*
 * Event carrying a shipment's new tracking number; no other shipment field travels with it.
 */
package com.yn.supplier.shipping.api.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ShippingUpdatedEvent {

    private String id;

    // 运单号
    private String trackingNo;
}
