/*
 * Value object for one payment method, with an enable flag, a remark and the reviser and time of
 * its last change; none of its fields is validated.
 */
package com.yn.supplier.supplier.api.value;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 支付方式
@Data
@AllArgsConstructor
@NoArgsConstructor
public class PayWay {

    private String id;
    private String name; // 名称
    private Boolean applied; // 启用
    private String reviser; // 修改人
    private Date modifiedTime; // 修改时间
    private String remark; // 备注
}
