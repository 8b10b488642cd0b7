/*
 * Request body for removing one return address, described for Swagger and validated only where a
 * validator runs.
 */
package com.yn.supplier.supplier.api.command;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.hibernate.validator.constraints.NotBlank;

@Data
@AllArgsConstructor
@NoArgsConstructor
@ApiModel(description = "退货地址删除命令")
public class ReturnAddressRemoveCommand {

    @ApiModelProperty(value = "id(由系统设置)", required = false)
    private String id;

    @ApiModelProperty(value = "退货地址id", required = true)
    @NotBlank
    private String addressId;
}
