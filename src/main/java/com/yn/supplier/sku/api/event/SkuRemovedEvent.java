/*
 * Event identifying a removed sku by its id alone.
 */
package com.yn.supplier.sku.api.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// sku已删除
@Data
@AllArgsConstructor
@NoArgsConstructor
public class SkuRemovedEvent {

    private String id;
}
