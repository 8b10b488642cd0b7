/*
 * A gift attached to an order, with its id, name and the quantity given.
 */
package com.yn.supplier.order.api.value;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 订单赠品
@Data
@AllArgsConstructor
@NoArgsConstructor
public class OrderGift {

    private String id;

    private String name;

    private Integer quantity;
}
