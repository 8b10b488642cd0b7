/*
 * Value object for one stock line, a SKU barcode with a quantity; both are required under
 * validation, and Lombok's equals compares both fields, so in a Set two lines differ if either one
 * differs.
 */
package com.yn.supplier.warehouse.api.value;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.hibernate.validator.constraints.NotBlank;

@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel(description = "库存项")
public class Inventory {

    @ApiModelProperty(value = "sku条码", required = true)
    @NotBlank
    private String barcode;

    /**
     * Quantity is only checked for null, so zero or negative values pass validation.
     */
    @ApiModelProperty(value = "数量", required = true)
    @NotNull
    private Integer quantity;
}
