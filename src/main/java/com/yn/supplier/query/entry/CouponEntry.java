/*
 * Coupon read model: name, discount amount, start and end dates, enabled flag and the count
 * already claimed.
 */
package com.yn.supplier.query.entry;

import com.yn.supplier.query.entry.base.BaseEntry;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

import org.springframework.data.mongodb.core.mapping.Document;

// 优惠券
@Data
@Document
public class CouponEntry extends BaseEntry {

    private String name;

    // 优惠金额
    private BigDecimal preferentialPrice;

    /**
     * startDate and endDate bound the coupon's period.
     */
    private Date startDate;

    private Date endDate;

    private Boolean enabled;

    // 已领取数量
    private Integer downloadQuantity;
}
