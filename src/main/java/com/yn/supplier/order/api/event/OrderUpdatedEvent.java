/*
 * Carries an order's new status, evaluated flag and review text, keyed by order id.
 */
package com.yn.supplier.order.api.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class OrderUpdatedEvent {

    private String id;

    private String status;

    // 是否已评价
    private Boolean evaluated;

    private String review;
}
