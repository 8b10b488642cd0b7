/*
 * One point in a sales series, pairing a date string with an exact BigDecimal total.
 */
package com.yn.supplier.query.value;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 销售报表
@Data
@AllArgsConstructor
@NoArgsConstructor
public class SaleReport {

    private String time; // 日期
    private BigDecimal saleSum; // 销售金额
}
