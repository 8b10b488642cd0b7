/*
 * Announces that a goods promotion was deleted, identified only by its id.
 */
package com.yn.supplier.promotionGoods.api.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 促销商品已删除
@Data
@AllArgsConstructor
@NoArgsConstructor
public class PromotionGoodsRemovedEvent {

    private String id;
}
