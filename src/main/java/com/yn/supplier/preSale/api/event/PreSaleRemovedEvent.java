/*
 * Announces that a presale product was deleted, identified only by its id.
 */
package com.yn.supplier.preSale.api.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 预售商品已删除
@Data
@AllArgsConstructor
@NoArgsConstructor
public class PreSaleRemovedEvent {

    private String id;
}
