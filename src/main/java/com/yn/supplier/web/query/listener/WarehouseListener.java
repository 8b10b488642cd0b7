/*
 * Maintains the MongoDB warehouse read model across three stores: warehouse documents, one
 * inventory entry per warehouse and barcode, and inventory log records. Input and output events
 * share changeInventories. It upserts inventory entries with the result quantities and gathers
 * each barcode's spuCode. It then writes one log record per moved inventory and copies the results
 * into the warehouse document. Reserve and cancel events adjust the warehouse document's
 * quantities and its per-order reservations directly, then upsert the inventory entries without
 * logging.
 */
package com.yn.supplier.web.query.listener;

import com.alibaba.fastjson.JSON;
import com.querydsl.core.types.dsl.BooleanExpression;
import com.yn.supplier.common.util.LogUtils;
import com.yn.supplier.infrastructure.util.BeanUtils;
import com.yn.supplier.query.entry.InventoryEntry;
import com.yn.supplier.query.entry.InventoryLogEntry;
import com.yn.supplier.query.entry.QInventoryEntry;
import com.yn.supplier.query.entry.QSkuEntry;
import com.yn.supplier.query.entry.SkuEntry;
import com.yn.supplier.query.entry.WarehouseEntry;
import com.yn.supplier.query.repository.InventoryEntryRepository;
import com.yn.supplier.query.repository.InventoryLogEntryRepository;
import com.yn.supplier.query.repository.OrderEntryRepository;
import com.yn.supplier.query.repository.SkuEntryRepository;
import com.yn.supplier.query.repository.WarehouseEntryRepository;
import com.yn.supplier.warehouse.api.event.WarehouseCreatedEvent;
import com.yn.supplier.warehouse.api.event.WarehouseInputtedEvent;
import com.yn.supplier.warehouse.api.event.WarehouseOutputtedEvent;
import com.yn.supplier.warehouse.api.event.WarehouseRemovedEvent;
import com.yn.supplier.warehouse.api.event.WarehouseReservationCancelEvent;
import com.yn.supplier.warehouse.api.event.WarehouseReservedEvent;
import com.yn.supplier.warehouse.api.event.WarehouseUpdatedEvent;
import com.yn.supplier.warehouse.api.value.Inventory;
import com.yn.supplier.warehouse.api.value.TransferType;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.axonframework.eventhandling.EventHandler;
import org.axonframework.eventsourcing.EventSourcingHandler;
import org.axonframework.messaging.MetaData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class WarehouseListener {

    @Autowired
    WarehouseEntryRepository repository;
    @Autowired
    InventoryEntryRepository inventoryEntryRepository;
    @Autowired
    InventoryLogEntryRepository inventoryLogEntryRepository;
    @Autowired
    SkuEntryRepository skuEntryRepository;
    @Autowired
    OrderEntryRepository orderEntryRepository;


    @EventHandler
    public void on(WarehouseCreatedEvent event, MetaData metaData) {
        WarehouseEntry entry = new WarehouseEntry(); // 创建一个仓库实体
        BeanUtils.copyProperties(event, entry);
        entry.applyDataFromMetaData(metaData);
        repository.save(entry); // 保存到数据库 mongo

    }

    /**
     * Copies the event onto the stored warehouse document and saves it.
     */
    @EventHandler
    public void on(WarehouseUpdatedEvent event, MetaData metaData) {

        WarehouseEntry entry = repository.findOne(event.getId());
        BeanUtils.copyProperties(event, entry);
        repository.save(entry);

    }

    @EventHandler
    public void on(WarehouseRemovedEvent event, MetaData metaData) {
        repository.delete(event.getId());
    }

    /**
     * Inputs and outputs take the same path. The TransferType passed along tells them apart in the
     * log and in reservation cleanup.
     */
    @EventHandler
    public void on(WarehouseInputtedEvent event, MetaData metaData) {
        changeInventories(metaData, JSON.toJSONString(event),
                event.getResultInventories(), event.getId(), event.getInventories(),
                event.getWarehouseName(), event.getCreated(), event.getType(), event.getOrderId());
    }

    @EventHandler
    public void on(WarehouseOutputtedEvent event, MetaData metaData) {
        changeInventories(metaData, JSON.toJSONString(event),
                event.getResultInventories(), event.getId(),
                event.getInventories(), event.getWarehouseName(),
                event.getCreated(), event.getType(), event.getOrderId());
    }

    /**
     * Deducts reserved quantities from the warehouse document and remembers them under the order
     * id, so a cancel can restore them.
     */
    @EventSourcingHandler
    public void on(WarehouseReservedEvent event, MetaData metaData) {
        WarehouseEntry entry = repository.findOne(event.getId());
        if (entry.getReservedInventories() == null) {
            entry.setReservedInventories(new HashMap<>());
        }
        // A second reservation for the same order replaces the earlier set.
        entry.getReservedInventories().put(event.getOrderId(), event.getInventories());
        for (Inventory changeInventory : event.getInventories()) {
            Inventory target = entry.getInventories().get(changeInventory.getBarcode());
            // For example, stock 10 with 3 reserved becomes 7. The barcode must already exist in
            // the warehouse's inventories map.
            target.setQuantity(target.getQuantity() - changeInventory.getQuantity());
        }
        repository.save(entry);

        // The inventory entries take the event's result quantities. Passing null skips spuCode
        // collection.
        updateInventories(metaData, event.getResultInventories(), event.getId(), null);
    }

    @EventSourcingHandler
    public void on(WarehouseReservationCancelEvent event, MetaData metaData) {
        // Restores quantities from the reservation stored for the order, not from the event, then
        // forgets that reservation.
        WarehouseEntry entry = repository.findOne(event.getId());
        if (entry.getReservedInventories() == null) {
            entry.setReservedInventories(new HashMap<>());
        }
        Set<Inventory> inventories = entry.getReservedInventories().get(event.getOrderId());
        for (Inventory changeInventory : inventories) {
            Inventory target = entry.getInventories().get(changeInventory.getBarcode());

            // For example, 7 after reserving 3 returns to 10.
            target.setQuantity(target.getQuantity() + changeInventory.getQuantity());
        }
        entry.getReservedInventories().remove(event.getOrderId());
        repository.save(entry);

        updateInventories(metaData, event.getResultInventories(), event.getId(), null);
    }

    /**
     * Shared body of the input and output handlers. The order of steps matters: spuCodes are
     * gathered before the logs need them, and the warehouse document is updated last.
     */
    private void changeInventories(MetaData metaData, String eventJson,
                                   Set<Inventory> resultInventories, String id,
                                   Set<Inventory> inventories, String warehouseName,
                                   Date created, TransferType type, String orderId) {
        // The same nano timestamp prefixes the start and end log lines so they can be paired.
        long nanoTime = System.nanoTime();
        LogUtils.info(nanoTime + "====开始记录库存变更：" + eventJson);
        Map<String, String> barcodeToSpuCodeMap = new HashMap<>();

        // Runs first because it fills barcodeToSpuCodeMap, which the log records read below.
        updateInventories(metaData, resultInventories, id, barcodeToSpuCodeMap);

        inventories.stream().forEach(inventory -> {
            // Each log save is isolated, so one failing record does not stop the others.
            try {

            InventoryLogEntry recordEntry = new InventoryLogEntry();
            recordEntry.setWarehouseId(id);
            recordEntry.setWarehouseName(warehouseName);
            recordEntry.setBarcode(inventory.getBarcode());
            recordEntry.setQuantity(inventory.getQuantity());
            recordEntry.setCreated(created);
            recordEntry.setType(type);
            // Stays null when no spuCode was found for the barcode.
            recordEntry.setSpuCode(barcodeToSpuCodeMap.get(inventory.getBarcode()));
            recordEntry.applyDataFromMetaData(metaData); // 保存 MetaData
            inventoryLogEntryRepository.save(recordEntry); // 保存到数据库 mongo
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // The warehouse document's inventory for each barcode is replaced by the event's result,
        // which is an absolute value and not a delta.
        WarehouseEntry entry = repository.findOne(id);
        resultInventories.forEach(inventory -> {
            entry.getInventories().put(inventory.getBarcode(), inventory);
        });
        // A sale output for an order ends that order's reservation, since the goods have now left.
        if (type.equals(TransferType.OUTPUT_BY_SALE) && orderId != null) {
            entry.getReservedInventories().remove(orderId);
        }
        repository.save(entry);
        LogUtils.info(nanoTime + "====结束记录库存变更：" + eventJson);

    }

    /**
     * Upserts one inventory entry per result inventory, keyed by warehouse id and barcode, and
     * sets its quantity. When a map is given, it also records barcode to spuCode for the caller.
     */
    public void updateInventories(MetaData metaData, Set<Inventory> resultInventories,
                                  String id, Map<String, String> barcodeToSpuCodeMap) {

        resultInventories.stream().forEach(resultInventory -> {
            try {
                BooleanExpression expression = QInventoryEntry.inventoryEntry.warehouseId.eq(id)
                        .and(QInventoryEntry.inventoryEntry.barcode.eq(resultInventory.getBarcode()));
                // A missing entry is created with the warehouse id, barcode and request metadata.
                InventoryEntry old = inventoryEntryRepository.findOne(expression);
                if (old == null) {
                    old = new InventoryEntry();
                    old.setWarehouseId(id);
                    old.setBarcode(resultInventory.getBarcode());
                    old.applyDataFromMetaData(metaData);
                }

                // A spuCode is looked up by barcode only while the entry has none. Once found, it
                // is kept and not looked up again.
                if (StringUtils.isEmpty(old.getSpuCode())) {
                    SkuEntry skuEntry = skuEntryRepository.findOne(QSkuEntry.skuEntry.barcode.eq(resultInventory.getBarcode()));
                    if (skuEntry != null) {
                        old.setSpuCode(skuEntry.getSpuCode());
                    }
                }
                // Only barcodes with a known spuCode enter the map.
                if(old.getSpuCode()!=null&&barcodeToSpuCodeMap!=null){
                    barcodeToSpuCodeMap.put(old.getBarcode(), old.getSpuCode());
                }


                // The quantity is set to the event's result value. For example, a result of 7
                // stores 7 whatever the old value was.
                old.setQuantity(resultInventory.getQuantity());
                inventoryEntryRepository.save(old);

            } catch (Exception e) {
                // A failure on one barcode is printed and the loop goes on with the rest.
                e.printStackTrace();
            }

        });
    }
}
