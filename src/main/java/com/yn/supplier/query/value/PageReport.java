/*
 * Summary figures for one report; the BigDecimal total keeps exact decimal amounts and the boxed
 * counts may be null.
 */
package com.yn.supplier.query.value;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 首页报表
@Data
@AllArgsConstructor
@NoArgsConstructor
public class PageReport {

    private BigDecimal saleSum; // 销售金额
    private Integer orderNum; // 订单数量
    private Integer memberNum; // 会员数量
}
