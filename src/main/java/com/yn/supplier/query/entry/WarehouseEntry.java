/*
 * Warehouse read model: current stock per sku barcode and, for each order id, the stock items
 * reserved for that order. Both maps start empty, not null, on a new instance.
 */
package com.yn.supplier.query.entry;

import com.yn.supplier.query.entry.base.BaseEntry;
import com.yn.supplier.warehouse.api.value.Inventory;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import lombok.Data;

import org.springframework.data.mongodb.core.mapping.Document;

@Data
@Document
public class WarehouseEntry extends BaseEntry {

    private String name;

    // sku条码 -> 库存
    private Map<String, Inventory> inventories = new HashMap<>();

    // 订单id -> 预留的库存项
    private Map<String, Set<Inventory>> reservedInventories = new HashMap<>();
}
