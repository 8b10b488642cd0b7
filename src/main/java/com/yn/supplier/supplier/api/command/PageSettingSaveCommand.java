/*
 * Request body for saving the page setting, described for Swagger and checked by Bean Validation
 * only where a validator runs.
 */
package com.yn.supplier.supplier.api.command;

import com.yn.supplier.supplier.api.value.PageSetting;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@ApiModel(description = "界面设置保存命令")
public class PageSettingSaveCommand {

    @ApiModelProperty(value = "id(由系统设置)", required = false)
    private String id;

    @ApiModelProperty(value = "界面设置", required = true)
    @NotNull
    private PageSetting pageSetting;
}
