/*
 * Extends GoodsEntry with its related spu, its skus and the promotions that apply to it, so one
 * document holds a full goods view.
 */
package com.yn.supplier.query.entry;

import java.util.List;
import java.util.Set;

import lombok.Data;

import org.springframework.data.mongodb.core.mapping.Document;

@Data
@Document
public class GoodsFullEntry extends GoodsEntry {

    private SpuEntry spu;

    private Set<SkuEntry> skus;

    // 生效的促销(按优先级倒序)
    private List<PromotionGoodsEntry> promotionGoodses;
}
