/*
 * One order line holds the goods, product and sku identifiers, the quantity and the unit price. It
 * also keeps snapshots of the goods, spu and sku. createTimeDifference compares items by
 * createTime so that items without a time come first.
 */
package com.yn.supplier.order.api.value;

import java.math.BigDecimal;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 订单项
@Data
@AllArgsConstructor
@NoArgsConstructor
public class OrderItem {

    private String goodsId;

    private String spuCode;

    private String barcode;

    private Integer quantity;

    // 单价
    private BigDecimal salePrice;

    private GoodsSnapshot goodsSnapshot;

    private SpuSnapshot spuSnapshot;

    private SkuSnapshot skuSnapshot;

    // 下单时间(统计常购商品时填入)
    private Date createTime;

    // 按下单时间比较, 无时间的在前
    public int createTimeDifference(OrderItem other) {
        if (createTime == null || other.getCreateTime() == null) {
            // Both null gives 0; only this side null gives -1; only the other side null gives 1.
            return createTime == null ? (other.getCreateTime() == null ? 0 : -1) : 1;
        }
        // With both times present, earlier sorts before later.
        return createTime.compareTo(other.getCreateTime());
    }
}
