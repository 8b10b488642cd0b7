/*
 * Enum of stock movement kinds: output through a sale, and input or output made by an admin.
 */
package com.yn.supplier.warehouse.api.value;

// 库存变动类型
public enum TransferType {
    OUTPUT_BY_SALE,
    // 管理端入库/出库
    INPUT_BY_ADMIN,
    OUTPUT_BY_ADMIN
}
