/*
 * Refund record document: the order it belongs to and the refunded amount.
 */
package com.yn.supplier.query.entry;

import com.yn.supplier.query.entry.base.BaseEntry;

import java.math.BigDecimal;

import lombok.Data;

import org.springframework.data.mongodb.core.mapping.Document;

// 退款单
@Data
@Document
public class RefundEntry extends BaseEntry {

    private String orderId;

    private BigDecimal amount;
}
