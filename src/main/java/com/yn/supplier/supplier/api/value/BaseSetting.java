/*
 * Value object of a supplier's general switches and timings; every field is a wrapper type, so
 * each may be null when not supplied.
 */
package com.yn.supplier.supplier.api.value;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 通用设置
@Data
@AllArgsConstructor
@NoArgsConstructor
public class BaseSetting {

    private Boolean reviews; // 开启评价
    private Boolean recommend; // 开启推荐
    private Boolean specList; // 商品列表显示多规格商品
    private Boolean zeroInventoryList; // 商品列表显示零库存商品
    private Boolean open; // 营业
    /**
     * Opening and closing times are plain strings, and no format is enforced here.
     */
    private String begin; // 营业开始时间
    private String end; // 营业结束时间
    /**
     * Units differ: the cancel delay is in minutes, the two following delays in days.
     */
    private Integer cancellingTime; // 未支付自动取消时间(分钟)
    private Integer receivingTime; // 自动确认收货时间(天)
    private Integer completedTime; // 交易成功自动完成时间(天)
}
