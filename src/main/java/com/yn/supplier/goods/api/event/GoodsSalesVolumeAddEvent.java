/*
 * Records an increase to a product's sales count by the given amount, keyed by product id.
 */
package com.yn.supplier.goods.api.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 商品销量增加
@Data
@NoArgsConstructor
@AllArgsConstructor
public class GoodsSalesVolumeAddEvent {

    private String id;

    // 增加的销量
    private Integer salesVolume;
}
