/*
 * Records that the coupon with this id was deleted.
 */
package com.yn.supplier.coupon.api.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 优惠券删除事件
@Data
@AllArgsConstructor
@NoArgsConstructor
public class CouponRemovedEvent {

    private String id;
}
