/*
 * Read-model copy of a goods promotion with the same fields as PromotionGoodsCreatedEvent. These
 * are the enable flag, the active window, the priority, the eligible channel grades, an included
 * or excluded goods set and the pricing plan.
 */
package com.yn.supplier.query.entry;

import com.yn.supplier.promotionGoods.api.value.GoodsStatus;
import com.yn.supplier.promotionGoods.api.value.PromotionPlan;
import com.yn.supplier.query.entry.base.BaseEntry;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;

import lombok.Data;

import org.springframework.data.mongodb.core.mapping.Document;

@Data
@Document
public class PromotionGoodsEntry extends BaseEntry {

    private Boolean isEnable; // 是否启用

    private Date startDate; // 开始时间

    private Date endDate; // 结束时间

    /**
     * GoodsFullEntry lists these promotions in descending order of this value.
     */
    private Integer priority; // 优先级

    private Map<String, String> channelGrade; // 适用渠道等级 id -> 名称

    private GoodsStatus goodsStatus; // 包含/排除 goodsMap 中的商品

    private Map<String, String> goodsMap; // 商品 id -> 名称

    private PromotionPlan promotionPlan; // 促销方案

    private BigDecimal activityPrice; // 活动价
}
