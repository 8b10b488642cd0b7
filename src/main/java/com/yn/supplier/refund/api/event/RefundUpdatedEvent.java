/*
 * Event carrying a changed refund's id, its order id, and its amount after the change.
 */
package com.yn.supplier.refund.api.event;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 退款单更新事件
@Data
@AllArgsConstructor
@NoArgsConstructor
public class RefundUpdatedEvent {

    private String id;

    private String orderId;

    private BigDecimal amount;
}
