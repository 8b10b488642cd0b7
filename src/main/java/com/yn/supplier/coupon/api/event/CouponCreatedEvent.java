/*
 * Records a new coupon with its discount amount, a validity window from startDate to endDate, and
 * whether it is enabled.
 */
package com.yn.supplier.coupon.api.event;

import java.math.BigDecimal;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 优惠券创建事件
@Data
@AllArgsConstructor
@NoArgsConstructor
public class CouponCreatedEvent {

    private String id;

    private String name;

    // 优惠金额
    private BigDecimal preferentialPrice;

    private Date startDate;

    private Date endDate;

    private Boolean enabled;
}
