/*
 * Records one use of a coupon as a record id linking the coupon, promotion code, user and order
 * ids.
 */
package com.yn.supplier.coupon.api.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 优惠券使用记录创建事件
@Data
@AllArgsConstructor
@NoArgsConstructor
public class CouponHistoricCreateEvent {

    private String id;

    private String couponId;

    // 优惠码id
    private String promotionId;

    private String userId;

    private String orderId;
}
