/*
 * Request to update a product by id, carrying display fields, sale status, brand and category as
 * both id and name, and SKU pricing.
 */
package com.yn.supplier.goods.api.command;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Map;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.hibernate.validator.constraints.NotBlank;

@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel(description = "更新商品")
public class GoodsUpdateCommand {

    @ApiModelProperty(value = "id", required = true)
    @NotBlank
    private String id;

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
}
