/*
 * Request to update a gift's name and quantity by id; only id is validated.
 */
package com.yn.supplier.gift.api.command;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.hibernate.validator.constraints.NotBlank;

@Data
@AllArgsConstructor
@NoArgsConstructor
@ApiModel(description = "Gift更新命令")
public class GiftUpdateCommand {

    @ApiModelProperty(value = "id", required = true)
    @NotBlank
    private String id;

    @ApiModelProperty(value = "名称", required = false)
    private String name;

    /**
     * An Integer with no constraint, so null, zero and negative counts all pass validation.
     */
    @ApiModelProperty(value = "数量", required = false)
    private Integer quantity;
}
