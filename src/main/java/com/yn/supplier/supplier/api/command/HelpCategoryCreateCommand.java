/*
 * Request body for creating a help category, described for Swagger and validated only where a
 * validator runs on it.
 */
package com.yn.supplier.supplier.api.command;

import com.yn.supplier.supplier.api.value.HelpCategory;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@ApiModel(description = "帮助中心分类创建命令")
public class HelpCategoryCreateCommand {

    @ApiModelProperty(value = "id(由系统设置)", required = false)
    private String id;

    @ApiModelProperty(value = "帮助中心分类", required = true)
    @NotNull
    @Valid
    private HelpCategory helpCategory;
}
