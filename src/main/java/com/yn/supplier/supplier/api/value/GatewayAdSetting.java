/*
 * Value object holding the portal advertisement images as a list of strings, kept in list order.
 */
package com.yn.supplier.supplier.api.value;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 门户广告设置
@Data
@AllArgsConstructor
@NoArgsConstructor
public class GatewayAdSetting {

    private List<String> images; // 广告图片
}
