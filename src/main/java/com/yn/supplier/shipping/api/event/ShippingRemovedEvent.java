/*
 * Event identifying a removed shipment by its id alone.
 */
package com.yn.supplier.shipping.api.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ShippingRemovedEvent {

    private String id;
}
