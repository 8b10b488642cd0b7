/*
 * A report row pairing a date string with a boxed member count that may be null.
 */
package com.yn.supplier.query.value;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 会员报表
@Data
@AllArgsConstructor
@NoArgsConstructor
public class MemberReport {

    private String time; // 日期
    private Integer memberNum; // 会员数量
}
