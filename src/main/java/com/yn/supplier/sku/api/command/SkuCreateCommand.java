/*
 * Command to create a sku; it carries no id, unlike the created event, which adds one.
 */
package com.yn.supplier.sku.api.command;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 创建sku
@Data
@AllArgsConstructor
@NoArgsConstructor
public class SkuCreateCommand {

    private String barcode; // 条码

    private String spuCode; // 所属产品编码

    private String cover; // 封面
}
