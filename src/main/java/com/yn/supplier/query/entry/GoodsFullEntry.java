package com.yn.supplier.query.entry;

import com.yn.supplier.query.entry.base.BaseEntry;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.Data;

import org.springframework.data.mongodb.core.mapping.Document;

@Data
@Document
public class GoodsFullEntry extends BaseEntry {

    private String name;

    private String title;

    private String code;

    // 关键词
    private String keywords;

    private String cover;

    private String detail;

    // 是否上架
    private Boolean onSale;

    private String brandId;

    // 品牌名称
    private String brand;

    private String categoryId;

    // 分类名称
    private String category;

    private String spuCode;

    private Set<String> skuBarcodes;

    // 封面sku条码
    private String coverSkuBarcode;

    // sku条码 -> 现价
    private Map<String, BigDecimal> skuCurrentPrice;

    // sku条码 -> (渠道等级id -> 价格)
    private Map<String, Map<String, BigDecimal>> skuCurrentPriceMap;

    // sku条码 -> 销量
    private Map<String, Integer> skuSalesVolumes;

    // 总销量
    private Integer salesVolume = 0;

    // 封面sku的价格
    private Double coverPrice;

    private SpuEntry spu;

    private Set<SkuEntry> skus;

    // 生效的促销(按优先级倒序)
    private List<PromotionGoodsEntry> promotionGoodses;
}
