/*
 * Carries a promotion code's id, code text, coupon id and current PromotionCodeStatus, which is
 * RECEIVED or USED.
 */
package com.yn.supplier.coupon.api.event;

import com.yn.supplier.coupon.api.value.PromotionCodeStatus;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 优惠码更新事件
@Data
@AllArgsConstructor
@NoArgsConstructor
public class PromotionCodeUpdateEvent {

    private String id;

    private String code;

    private String couponId;

    private PromotionCodeStatus status;
}
