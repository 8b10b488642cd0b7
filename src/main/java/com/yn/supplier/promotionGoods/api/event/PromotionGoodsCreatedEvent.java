/*
 * Describes a new goods promotion: whether it is enabled, its active window and its priority. It
 * also names the channel grades it applies to, a goods set that is included or excluded according
 * to goodsStatus, and the pricing plan with its activity price. PromotionGoodsEntry stores the
 * same fields.
 */
package com.yn.supplier.promotionGoods.api.event;

import com.yn.supplier.promotionGoods.api.value.GoodsStatus;
import com.yn.supplier.promotionGoods.api.value.PromotionPlan;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 促销商品已创建
@Data
@AllArgsConstructor
@NoArgsConstructor
public class PromotionGoodsCreatedEvent {

    private String id;

    private Boolean isEnable; // 是否启用

    private Date startDate; // 开始时间

    private Date endDate; // 结束时间

    private Integer priority; // 优先级

    private Map<String, String> channelGrade; // 适用渠道等级 id -> 名称

    private GoodsStatus goodsStatus; // 包含/排除 goodsMap 中的商品

    private Map<String, String> goodsMap; // 商品 id -> 名称

    private PromotionPlan promotionPlan; // 促销方案

    private BigDecimal activityPrice; // 活动价
}
