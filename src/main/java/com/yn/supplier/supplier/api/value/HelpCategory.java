/*
 * Value object for a help-center category; categories form a tree because supId refers to another
 * category's id.
 */
package com.yn.supplier.supplier.api.value;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.hibernate.validator.constraints.NotBlank;

// 帮助中心分类
@Data
@AllArgsConstructor
@NoArgsConstructor
public class HelpCategory {

    private String id;
    /**
     * The name is the only field checked by bean validation.
     */
    @NotBlank
    private String name; // 名称
    private String supId; // 上级分类id, 一级分类为空
}
