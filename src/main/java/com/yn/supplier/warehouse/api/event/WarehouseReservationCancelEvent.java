/*
 * Event stating that an order's stock reservation in a warehouse was cancelled, carrying the
 * warehouse id, the order id and the stock that results.
 */
package com.yn.supplier.warehouse.api.event;

import com.yn.supplier.warehouse.api.value.Inventory;

import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 订单的库存预留已取消
@Data
@NoArgsConstructor
@AllArgsConstructor
public class WarehouseReservationCancelEvent {

    // 仓库id
    private String id;

    private String orderId;

    // 取消后的库存
    private Set<Inventory> resultInventories;
}
