/*
 * Pairs a designer's query record with a token string; both start null under the no-argument
 * constructor.
 */
package com.yn.supplier.query.value;

import com.yn.supplier.query.entry.DesignerEntry;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 设计师登录结果
@Data
@AllArgsConstructor
@NoArgsConstructor
public class DesignerInfo {

    private DesignerEntry designerEntry;

    private String token;
}
