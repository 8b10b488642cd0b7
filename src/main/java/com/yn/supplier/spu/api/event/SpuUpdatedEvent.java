/*
 * Event carrying a spu's id, code, cover and sku barcode set; the Set holds each barcode at most
 * once.
 */
package com.yn.supplier.spu.api.event;

import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// spu已修改
@Data
@AllArgsConstructor
@NoArgsConstructor
public class SpuUpdatedEvent {

    private String id;

    private String code; // 编码

    private String cover; // 封面

    private Set<String> skuBarcodes; // sku条码
}
