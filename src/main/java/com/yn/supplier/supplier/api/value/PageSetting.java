/*
 * Value object holding only the theme, with Lombok accessors and both constructors.
 */
package com.yn.supplier.supplier.api.value;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 界面设置
@Data
@AllArgsConstructor
@NoArgsConstructor
public class PageSetting {

    private String theme; // 主题
}
