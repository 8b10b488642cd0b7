/*
 * Value object for a supplier's basic information, holding only a name.
 */
package com.yn.supplier.supplier.api.value;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 基本信息
@Data
@AllArgsConstructor
@NoArgsConstructor
public class BaseInfo {

    private String name; // 名称
}
