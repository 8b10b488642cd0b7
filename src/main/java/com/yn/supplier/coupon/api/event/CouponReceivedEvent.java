/*
 * Records a coupon being received through a promotion code; it carries only those two ids.
 */
package com.yn.supplier.coupon.api.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 优惠券领取事件
@Data
@AllArgsConstructor
@NoArgsConstructor
public class CouponReceivedEvent {

    private String couponId;

    // 优惠码id
    private String promotionId;
}
