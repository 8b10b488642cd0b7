/*
 * Event recording one balance deposit or withdrawal: the user id, the type as a plain string and
 * the BigDecimal amount.
 */
package com.yn.supplier.user.api.event;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 用户余额存取事件
@Data
@AllArgsConstructor
@NoArgsConstructor
public class UserDepositUpdatedEvent {

    private String id;

    private String type;

    // 存取金额
    private BigDecimal userDeposit;
}
