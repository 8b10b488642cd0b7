/*
 * Value object for a coupon a user holds: the coupon and promotion ids, the code, the discount
 * amount as a BigDecimal, and a start and an end date.
 */
package com.yn.supplier.user.api.value;

import java.math.BigDecimal;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 用户领取的优惠券
@Data
@AllArgsConstructor
@NoArgsConstructor
public class UserCoupon {

    private String couponId;

    // 优惠码id
    private String promotionId;

    // 优惠码
    private String code;

    // 优惠金额
    private BigDecimal preferentialPrice;

    private Date startDate;

    private Date endDate;
}
