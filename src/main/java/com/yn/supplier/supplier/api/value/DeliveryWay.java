/*
 * Value object for one delivery method, with an enable flag, a description, and who created or
 * last changed it and when.
 */
package com.yn.supplier.supplier.api.value;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.hibernate.validator.constraints.NotBlank;

// 配送方式
@Data
@AllArgsConstructor
@NoArgsConstructor
public class DeliveryWay {

    private String id;
    /**
     * Only the name is constrained; it must be non-blank when the object is validated, while the
     * other fields accept null.
     */
    @NotBlank
    private String name; // 名称
    private Boolean applied; // 启用
    private String discription; // 描述
    private String creater; // 创建人
    private Date created; // 创建时间
    private String reviser; // 修改人
    private Date updated; // 修改时间
}
