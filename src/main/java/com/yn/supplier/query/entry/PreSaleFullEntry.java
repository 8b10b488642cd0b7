package com.yn.supplier.query.entry;

import com.yn.supplier.preSale.api.value.StepwiseQuotations;
import com.yn.supplier.query.entry.base.BaseEntry;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.Data;

import org.springframework.data.mongodb.core.mapping.Document;

@Data
@Document
public class PreSaleFullEntry extends BaseEntry {

    private String spuCode; // 产品编码

    private Set<String> skuBarcodes; // sku条码

    private List<StepwiseQuotations> stepwiseQuotations; // 阶梯报价

    private Map<String, Integer> skuSalesVolumes; // 各sku销量

    private Integer salesVolume; // 总销量

    private BigDecimal coverPrice; // 封面价(最高阶梯价)

    private Boolean onSale; // 是否上架

    private BigDecimal advance; // 定金

    private SpuEntry spu; // 产品

    private Set<SkuEntry> skus; // sku
}
