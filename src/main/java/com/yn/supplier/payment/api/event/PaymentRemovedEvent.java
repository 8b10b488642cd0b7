/*
 * Announces that a payment record was deleted, identified only by its id.
 */
package com.yn.supplier.payment.api.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 支付单删除事件
@Data
@AllArgsConstructor
@NoArgsConstructor
public class PaymentRemovedEvent {

    private String id;
}
