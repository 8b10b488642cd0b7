/*
 * Event carrying all four sku fields after a change, in the same shape as the created event.
 */
package com.yn.supplier.sku.api.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// sku已修改
@Data
@AllArgsConstructor
@NoArgsConstructor
public class SkuUpdatedEvent {

    private String id;

    private String barcode; // 条码

    private String spuCode; // 所属产品编码

    private String cover; // 封面
}
