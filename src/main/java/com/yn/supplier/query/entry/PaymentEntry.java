/*
 * Payment record document: the order it belongs to and the amount.
 */
package com.yn.supplier.query.entry;

import com.yn.supplier.query.entry.base.BaseEntry;

import java.math.BigDecimal;

import lombok.Data;

import org.springframework.data.mongodb.core.mapping.Document;

// 支付单
@Data
@Document
public class PaymentEntry extends BaseEntry {

    private String orderId;

    private BigDecimal amount;
}
