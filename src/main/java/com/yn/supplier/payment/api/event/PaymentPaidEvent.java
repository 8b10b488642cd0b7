/*
 * Announces that a payment was paid: its id, the order and the amount paid.
 */
package com.yn.supplier.payment.api.event;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 已付款事件
@Data
@AllArgsConstructor
@NoArgsConstructor
public class PaymentPaidEvent {

    private String id;

    private String orderId;

    private BigDecimal amount;
}
