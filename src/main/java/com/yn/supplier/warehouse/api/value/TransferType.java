package com.yn.supplier.warehouse.api.value;

// 库存变动类型
public enum TransferType {
    OUTPUT_BY_SALE
}
