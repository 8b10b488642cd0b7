/*
 * Request body for saving one return address, described for Swagger and validated only where a
 * validator runs.
 */
package com.yn.supplier.supplier.api.command;

import com.yn.supplier.supplier.api.value.Address;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@ApiModel(description = "退货地址保存命令")
public class ReturnAddressSaveCommand {

    @ApiModelProperty(value = "id(由系统设置)", required = false)
    private String id;

    @ApiModelProperty(value = "退货地址", required = true)
    @NotNull
    private Address address;
}
