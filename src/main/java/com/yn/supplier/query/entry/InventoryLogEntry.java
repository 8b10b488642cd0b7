/*
 * One inventory movement: the warehouse by id and name, the sku by barcode and product code, the
 * quantity changed, when it happened and its transfer type.
 */
package com.yn.supplier.query.entry;

import com.yn.supplier.query.entry.base.BaseEntry;
import com.yn.supplier.warehouse.api.value.TransferType;

import java.util.Date;

import lombok.Data;

import org.springframework.data.mongodb.core.mapping.Document;

@Data
@Document
public class InventoryLogEntry extends BaseEntry {

    private String warehouseId;

    private String warehouseName;

    private String barcode;

    private String spuCode;

    // 变动数量
    private Integer quantity;

    private Date created;

    private TransferType type;
}
