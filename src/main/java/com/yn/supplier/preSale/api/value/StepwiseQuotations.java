/*
 * One presale price tier: a unit price that applies to order quantities from minQuantity to
 * maxQuantity.
 */
package com.yn.supplier.preSale.api.value;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 阶梯报价
@Data
@AllArgsConstructor
@NoArgsConstructor
public class StepwiseQuotations {


    private Integer minQuantity; // 最小数量

    private Integer maxQuantity; // 最大数量

    private BigDecimal currentPrice; // 单价
}
