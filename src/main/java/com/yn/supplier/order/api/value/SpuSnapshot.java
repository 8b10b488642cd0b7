/*
 * Snapshot of a product's id, code and cover as kept in an order item.
 */
package com.yn.supplier.order.api.value;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// spu快照
@Data
@AllArgsConstructor
@NoArgsConstructor
public class SpuSnapshot {

    private String id;

    private String code;

    private String cover;
}
