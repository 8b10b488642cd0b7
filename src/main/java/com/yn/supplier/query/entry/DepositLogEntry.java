/*
 * One deposit or withdrawal on a user's balance: the action type, amount, serial number, kind of
 * operator and the time it happened.
 */
package com.yn.supplier.query.entry;

import com.yn.supplier.query.entry.base.BaseEntry;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

import org.springframework.data.mongodb.core.mapping.Document;

// 存取款记录
@Data
@Document
public class DepositLogEntry extends BaseEntry {

    private String userId;

    // 存取款类型
    private String action;

    private BigDecimal amount;

    // 流水号
    private String serialNum;

    // 操作人类型: 用户/管理员
    private String operatorType;

    private Date createTime;
}
