/*
 * Command that replaces a spu's code, cover and sku barcode set, addressed by id; it matches the
 * updated event field for field.
 */
package com.yn.supplier.spu.api.command;

import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 修改spu
@Data
@AllArgsConstructor
@NoArgsConstructor
public class SpuUpdateCommand {

    private String id;

    private String code; // 编码

    private String cover; // 封面

    private Set<String> skuBarcodes; // sku条码
}
