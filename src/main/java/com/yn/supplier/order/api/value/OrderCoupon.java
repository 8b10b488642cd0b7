/*
 * Records the coupon an order used: the coupon and promotion code ids, the code text and its
 * discount amount.
 */
package com.yn.supplier.order.api.value;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 订单使用的优惠券
@Data
@AllArgsConstructor
@NoArgsConstructor
public class OrderCoupon {

    private String couponId;

    private String promotionId;

    private String code;

    private BigDecimal preferentialPrice;
}
