/*
 * Return address value whose id lets the handler replace or remove one entry within the supplier's
 * set.
 */
package com.yn.supplier.supplier.api.value;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 退货地址
@Data
@AllArgsConstructor
@NoArgsConstructor
public class Address {

    private String id;
    private String address; // 地址
}
