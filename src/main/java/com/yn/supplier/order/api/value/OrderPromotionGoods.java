/*
 * A promotion applied to an order: its id, plan and goods scope as plain strings rather than
 * enums, the activity price and the isGive flag.
 */
package com.yn.supplier.order.api.value;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 订单促销规则
@Data
@AllArgsConstructor
@NoArgsConstructor
public class OrderPromotionGoods {

    private String id;

    private String promotionPlan;

    private String goodsStatus;

    private BigDecimal activityPrice;

    private Boolean isGive;
}
