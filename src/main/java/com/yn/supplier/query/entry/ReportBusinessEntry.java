/*
 * Daily business summary, one document per date string. It holds the amount and count of new,
 * completed and returned orders, split into b2b and b2c, plus counts of new members and new
 * customers. Returned orders are tracked only for b2b.
 */
package com.yn.supplier.query.entry;

import com.yn.supplier.query.entry.base.BaseEntry;

import java.math.BigDecimal;

import lombok.Data;

import org.springframework.data.mongodb.core.mapping.Document;

// 经营概况(每天一条)
@Data
@Document
public class ReportBusinessEntry extends BaseEntry {

    /**
     * Kept as text, so any sort on this field is lexical; the fixed yyyy-MM-dd form makes that
     * order the same as date order.
     */
    private String time; // 日期 yyyy-MM-dd

    private BigDecimal b2bAddOrderSum; // b2b新增订单金额

    private Integer b2bAddOrderNum; // b2b新增订单数量

    private BigDecimal b2cAddOrderSum; // b2c新增订单金额

    private Integer b2cAddOrderNum; // b2c新增订单数量

    private BigDecimal b2bEndOrderSum; // b2b完成订单金额

    private Integer b2bEndOrderNum; // b2b完成订单数量

    private BigDecimal b2cEndOrderSum; // b2c完成订单金额

    private Integer b2cEndOrderNum; // b2c完成订单数量

    private BigDecimal b2bReturnOrderSum; // b2b退货订单金额

    private Integer b2bReturnOrderNum; // b2b退货订单数量

    private Integer memberAddNum; // 会员新增数量

    private Integer shopAddNum; // 客户新增数量
}
