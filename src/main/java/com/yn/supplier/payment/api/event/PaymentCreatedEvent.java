/*
 * Announces a new payment record: its id, the order it pays and the amount.
 */
package com.yn.supplier.payment.api.event;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 支付单创建事件
@Data
@AllArgsConstructor
@NoArgsConstructor
public class PaymentCreatedEvent {

    private String id;

    private String orderId;

    private BigDecimal amount;
}
