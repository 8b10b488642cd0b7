/*
 * Request to update a designer's profile by id; name, district and goodAtSpace are optional
 * strings.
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
@ApiModel(description = "更新Designer命令")
public class DesignerUpdateCommand {

    @ApiModelProperty(value = "id", required = true)
    @NotBlank
    private String id;

    @ApiModelProperty(value = "名称")
    private String name;

    @ApiModelProperty(value = "地区")
    private String district;

    @ApiModelProperty(value = "擅长空间")
    private String goodAtSpace;
}
