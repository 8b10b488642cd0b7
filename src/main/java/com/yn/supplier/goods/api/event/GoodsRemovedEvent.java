/*
 * Records that the product with this id was deleted.
 */
package com.yn.supplier.goods.api.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 商品已删除
@Data
@NoArgsConstructor
@AllArgsConstructor
public class GoodsRemovedEvent {

    private String id;
}
