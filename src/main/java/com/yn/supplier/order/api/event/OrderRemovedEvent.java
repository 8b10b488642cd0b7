/*
 * Announces that an order was deleted, identified only by its id.
 */
package com.yn.supplier.order.api.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class OrderRemovedEvent {

    private String id;
}
