/*
 * Request body for saving base info, described for Swagger and checked by Bean Validation only
 * where a validator runs on it.
 */
package com.yn.supplier.supplier.api.command;

import com.yn.supplier.supplier.api.value.BaseInfo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@ApiModel(description = "基本信息保存命令")
public class BaseInfoSaveCommand {

    @ApiModelProperty(value = "id(由系统设置)", required = false)
    private String id;

    @ApiModelProperty(value = "基本信息", required = true)
    @NotNull
    private BaseInfo baseInfo;
}
