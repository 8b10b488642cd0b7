/*
 * Request to retitle a designer's work by id; id is required, title is optional so a null title
 * may arrive, and designerId has no constraint.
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
@ApiModel(description = "更新DesignerWorks命令")
public class DesignerWorksUpdateCommand {

    @ApiModelProperty(value = "id", required = true)
    @NotBlank
    private String id;

    @ApiModelProperty(value = "设计师id(服务端设置)")
    private String designerId;

    @ApiModelProperty(value = "标题")
    private String title;
}
