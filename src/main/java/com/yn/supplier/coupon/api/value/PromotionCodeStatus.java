/*
 * Marks whether a promotion code has been received or used.
 */
package com.yn.supplier.coupon.api.value;

// 优惠码状态(未领取时为null)
public enum PromotionCodeStatus {
    RECEIVED,
    USED
}
