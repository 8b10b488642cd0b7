/*
 * Command to create a Gift with a name and a stock quantity. Validation requires a non-blank name
 * and a non-negative quantity.
 */
package com.yn.supplier.gift.api.command;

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
@ApiModel(description = "Gift创建命令")
public class GiftCreateCommand {

    @ApiModelProperty(value = "名称", required = true)
    @NotBlank
    private String name;

    @ApiModelProperty(value = "数量", required = true)
    @NotNull
    @Min(0)
    private Integer quantity;
}
