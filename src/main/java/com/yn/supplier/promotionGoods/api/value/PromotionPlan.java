/*
 * The two pricing methods of a promotion: a fixed activity price or a discount.
 */
package com.yn.supplier.promotionGoods.api.value;

// 促销方案
public enum PromotionPlan {
    ACTIVITYPRICE,
    DISCOUNT
}
