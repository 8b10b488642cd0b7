/*
 * Command to create a spu from a code, a cover and a set of sku barcodes; the Set drops duplicate
 * barcodes.
 */
package com.yn.supplier.spu.api.command;

import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 创建spu
@Data
@AllArgsConstructor
@NoArgsConstructor
public class SpuCreateCommand {

    private String code; // 编码

    private String cover; // 封面

    private Set<String> skuBarcodes; // sku条码
}
