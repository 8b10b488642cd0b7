/*
 * Five payment states, from unpaid through partial and full payment to refunds.
 */
package com.yn.supplier.query.value;

// 订单付款状态
public enum OrderPayStatus {
    UNPAID,
    PARTIAL_PAID,
    PAID,
    PARTIAL_REFUNDED,
    REFUNDED
}
