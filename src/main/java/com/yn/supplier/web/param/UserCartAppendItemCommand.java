/*
 * Carries the request body for adding one goods SKU to a user's cart. It holds the goods id, the
 * barcode and a quantity, and each of them is checked by Bean Validation when the object is
 * validated.
 */
package com.yn.supplier.web.param;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.hibernate.validator.constraints.NotBlank;

@Data
@AllArgsConstructor
@NoArgsConstructor
@ApiModel(description = "用户购物车加入购物项命令")
public class UserCartAppendItemCommand {

    @ApiModelProperty(value = "商品id", required = true)
    @NotBlank
    private String goodsId;

    @ApiModelProperty(value = "sku条码", required = true)
    @NotBlank
    private String barcode;

    @ApiModelProperty(value = "数量", required = true)
    @NotNull
    @Min(1)
    private Integer quantity;
}
