/*
 * Invoice details of an order: the invoice title and the tax number.
 */
package com.yn.supplier.order.api.value;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 发票
@Data
@AllArgsConstructor
@NoArgsConstructor
public class Invoice {

    private String title;

    private String taxNo;
}
