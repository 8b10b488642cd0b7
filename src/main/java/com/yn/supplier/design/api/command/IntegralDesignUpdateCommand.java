/*
 * Update request for an integral design: id, buildingId and familieId must be non-blank, while
 * name and area are optional.
 */
package com.yn.supplier.design.api.command;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.hibernate.validator.constraints.NotBlank;

@Data
@AllArgsConstructor
@NoArgsConstructor
@ApiModel(description = "IntegralDesign更新命令")
public class IntegralDesignUpdateCommand {

    @ApiModelProperty(value = "id", required = true)
    @NotBlank
    private String id;

    @ApiModelProperty(value = "名称", required = false)
    private String name;

    @ApiModelProperty(value = "地区", required = false)
    private String area;

    /**
     * Unlike name and area, the building and family ids are required on every update, so callers
     * must resend them even when they stay the same.
     */
    @ApiModelProperty(value = "楼盘id", required = true)
    @NotBlank
    private String buildingId;

    @ApiModelProperty(value = "户型id", required = true)
    @NotBlank
    private String familieId;
}
