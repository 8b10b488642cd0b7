/*
 * Carries the changed state of a presale product: product code, sku barcodes, stepwise price
 * tiers, sales count per sku, listing flag and deposit.
 */
package com.yn.supplier.preSale.api.event;

import com.yn.supplier.preSale.api.value.StepwiseQuotations;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 预售商品已修改
@Data
@AllArgsConstructor
@NoArgsConstructor
public class PreSaleUpdatedEvent {

    private String id;

    private String spuCode; // 产品编码

    private Set<String> skuBarcodes; // sku条码

    private List<StepwiseQuotations> stepwiseQuotations; // 阶梯报价

    /**
     * Holds one Integer count for each String key.
     */
    private Map<String, Integer> skuSalesVolumes; // 各sku销量

    private Boolean onSale; // 是否上架

    private BigDecimal advance; // 定金
}
