/*
 * Promotion code document: the code text, its coupon id and its status.
 */
package com.yn.supplier.query.entry;

import com.yn.supplier.coupon.api.value.PromotionCodeStatus;
import com.yn.supplier.query.entry.base.BaseEntry;

import lombok.Data;

import org.springframework.data.mongodb.core.mapping.Document;

// 优惠码
@Data
@Document
public class PromotionCodeEntry extends BaseEntry {

    private String code;

    private String couponId;

    private PromotionCodeStatus status;
}
