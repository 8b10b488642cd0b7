/*
 * Carries a payment record's changed order reference and amount, keyed by payment id.
 */
package com.yn.supplier.payment.api.event;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 支付单更新事件
@Data
@AllArgsConstructor
@NoArgsConstructor
public class PaymentUpdatedEvent {

    private String id;

    private String orderId;

    private BigDecimal amount;
}
