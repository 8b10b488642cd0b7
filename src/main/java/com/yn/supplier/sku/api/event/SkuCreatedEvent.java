/*
 * Event for a created sku: the command's barcode, spu code and cover, plus an id.
 */
package com.yn.supplier.sku.api.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// sku已创建
@Data
@AllArgsConstructor
@NoArgsConstructor
public class SkuCreatedEvent {

    private String id;

    private String barcode; // 条码

    private String spuCode; // 所属产品编码

    private String cover; // 封面
}
