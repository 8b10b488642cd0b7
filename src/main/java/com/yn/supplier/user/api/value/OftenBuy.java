/*
 * Value object for a frequently bought product: a snapshot of the goods' name, title, cover, sale
 * status, SPU code, barcode and sale price, together with the quantity bought and the last
 * purchase time.
 */
package com.yn.supplier.user.api.value;

import java.math.BigDecimal;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 常购商品
@Data
@AllArgsConstructor
@NoArgsConstructor
public class OftenBuy {

    private String goodsId;

    private String goodsName;

    private String goodsTitle;

    private String goodsCover;

    private Boolean goodsOnSale;

    private String spuCode;

    private String barcode;

    /**
     * BigDecimal keeps the price as an exact decimal amount.
     */
    private BigDecimal salePrice;

    // 购买数量
    private Long num;

    // 最后购买时间
    private Date buyTime;
}
