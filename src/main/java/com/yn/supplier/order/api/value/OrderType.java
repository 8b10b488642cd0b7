/*
 * Separates regular goods orders from presale orders.
 */
package com.yn.supplier.order.api.value;

// 订单类型
public enum OrderType {
    goods,
    preSale
}
