/*
 * Event carrying a new refund's id, the order it belongs to, and its BigDecimal amount.
 */
package com.yn.supplier.refund.api.event;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 退款单创建事件
@Data
@AllArgsConstructor
@NoArgsConstructor
public class RefundCreatedEvent {

    private String id;

    private String orderId;

    private BigDecimal amount;
}
