/*
 * Holds the receiver's name, mobile number and delivery address for an order.
 */
package com.yn.supplier.order.api.value;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 收货人
@Data
@AllArgsConstructor
@NoArgsConstructor
public class Consignee {

    private String name;

    private String mobile;

    private String address;
}
