/*
 * Says whether a promotion's goods list names the goods it covers or the goods it leaves out.
 */
package com.yn.supplier.promotionGoods.api.value;

// 促销商品范围
public enum GoodsStatus {
    CONTAIN,
    // 排除
    EXCLUDE
}
