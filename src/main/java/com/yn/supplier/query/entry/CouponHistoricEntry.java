/*
 * Records one use of a coupon, linking the coupon and its promotion code to the user and the order
 * it was applied to.
 */
package com.yn.supplier.query.entry;

import com.yn.supplier.query.entry.base.BaseEntry;

import lombok.Data;

import org.springframework.data.mongodb.core.mapping.Document;

// 优惠券使用记录
@Data
@Document
public class CouponHistoricEntry extends BaseEntry {

    private String couponId;

    // 优惠码id
    private String promotionId;

    private String userId;

    private String orderId;
}
