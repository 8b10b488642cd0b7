/*
 * Three delivery states, in order: unshipped, shipped, received.
 */
package com.yn.supplier.query.value;

// 订单配送状态
public enum OrderShippingStatus {
    UNSHIPPED,
    SHIPPED,
    RECEIVED
}
