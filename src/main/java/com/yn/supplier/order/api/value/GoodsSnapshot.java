/*
 * Snapshot of a goods record's id, name, title and cover as kept in an order item.
 */
package com.yn.supplier.order.api.value;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 商品快照
@Data
@AllArgsConstructor
@NoArgsConstructor
public class GoodsSnapshot {

    private String id;

    private String name;

    private String title;

    private String cover;
}
