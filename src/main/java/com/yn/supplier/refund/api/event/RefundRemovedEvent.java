/*
 * Event naming the removed refund by its id alone.
 */
package com.yn.supplier.refund.api.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 退款单删除事件
@Data
@AllArgsConstructor
@NoArgsConstructor
public class RefundRemovedEvent {

    private String id;
}
