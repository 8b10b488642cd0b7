/*
 * Event recording a stock movement in a warehouse: the warehouse name, the items that changed, the
 * resulting stock, when it happened, the TransferType and an order id.
 */
package com.yn.supplier.warehouse.api.event;

import com.yn.supplier.warehouse.api.value.Inventory;
import com.yn.supplier.warehouse.api.value.TransferType;

import java.util.Date;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 已入库
@Data
@NoArgsConstructor
@AllArgsConstructor
public class WarehouseInputtedEvent {

    // 仓库id
    private String id;

    private String warehouseName;

    // 变动的库存项
    private Set<Inventory> inventories;

    // 变动后的库存
    private Set<Inventory> resultInventories;

    private Date created;

    /**
     * The TransferType constants name both inbound and outbound movements.
     */
    private TransferType type;

    private String orderId;
}
