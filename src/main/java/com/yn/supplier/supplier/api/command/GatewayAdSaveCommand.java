/*
 * Request body for saving the gateway ad setting, described for Swagger and checked by Bean
 * Validation only where a validator runs.
 */
package com.yn.supplier.supplier.api.command;

import com.yn.supplier.supplier.api.value.GatewayAdSetting;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@ApiModel(description = "门户广告保存命令")
public class GatewayAdSaveCommand {

    @ApiModelProperty(value = "id(由系统设置)", required = false)
    private String id;

    @ApiModelProperty(value = "门户广告设置", required = true)
    @NotNull
    private GatewayAdSetting gatewayAdSetting;
}
