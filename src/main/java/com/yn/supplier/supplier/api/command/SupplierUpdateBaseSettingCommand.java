/*
 * Command that replaces a supplier's base setting; both fields are marked required for Swagger,
 * but no validation annotation enforces either.
 */
package com.yn.supplier.supplier.api.command;

import com.yn.supplier.supplier.api.value.BaseSetting;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@ApiModel(description = "Supplier通用设置更新命令")
public class SupplierUpdateBaseSettingCommand {

    @ApiModelProperty(value = "id", required = true)
    private String id;

    @ApiModelProperty(value = "通用设置", required = true)
    private BaseSetting baseSetting;
}
