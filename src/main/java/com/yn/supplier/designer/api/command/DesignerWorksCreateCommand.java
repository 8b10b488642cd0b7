/*
 * Request to create a designer's work; the client supplies the required title, while designerId
 * and name carry no validation.
 */
package com.yn.supplier.designer.api.command;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.hibernate.validator.constraints.NotBlank;

@Data
@AllArgsConstructor
@NoArgsConstructor
@ApiModel(description = "创建DesignerWorks命令")
public class DesignerWorksCreateCommand {

    @ApiModelProperty(value = "设计师id(服务端设置)")
    private String designerId;

    @ApiModelProperty(value = "设计师名称(服务端设置)")
    private String name;

    /**
     * Only title is validated, so it is the sole field a client must send.
     */
    @ApiModelProperty(value = "标题", required = true)
    @NotBlank
    private String title;
}
