/*
 * Describes one order line as an SPU, its SKU and a quantity. It is Serializable and is validated
 * the same way as the cart command.
 */
package com.yn.supplier.web.param;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

import lombok.Data;

import org.hibernate.validator.constraints.NotBlank;

@Data
public class UserOrderItem implements Serializable {

    @ApiModelProperty(value = "spuId", required = true)
    @NotBlank
    private String spuId;

    @ApiModelProperty(value = "skuId", required = true)
    @NotBlank
    private String skuId;

    @ApiModelProperty(value = "数量", required = true)
    @NotNull
    @Min(1L)
    private Integer quantity;
}
