/*
 * Holds a list of PromotionCode entries, each tying a code string and its own id to a coupon id.
 */
package com.yn.supplier.coupon.api.event;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 优惠码批量创建事件
@Data
@AllArgsConstructor
@NoArgsConstructor
public class PromotionCodeCreateEvent {

    private List<PromotionCode> promotionCodes;

    // 一个优惠码
    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    public static class PromotionCode {

        private String id;

        private String code;

        private String couponId;
    }
}
