/*
 * Event stating that stock was reserved for an order, carrying both the items reserved and the
 * full resulting stock of the warehouse.
 */
package com.yn.supplier.warehouse.api.event;

import com.yn.supplier.warehouse.api.value.Inventory;

import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 订单已预留库存
@Data
@NoArgsConstructor
@AllArgsConstructor
public class WarehouseReservedEvent {

    // 仓库id
    private String id;

    private String orderId;

    // 预留的库存项
    private Set<Inventory> inventories;

    // 预留后的库存
    private Set<Inventory> resultInventories;
}
