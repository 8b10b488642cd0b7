/*
 * Event recording a completed refund: the refund id, the order id and the BigDecimal amount.
 */
package com.yn.supplier.refund.api.event;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 已退款事件
@Data
@AllArgsConstructor
@NoArgsConstructor
public class RefundedEvent {

    private String id;

    private String orderId;

    private BigDecimal amount;
}
