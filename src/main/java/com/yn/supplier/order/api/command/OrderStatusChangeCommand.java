/*
 * Command to change an Order's status. Both the id and the status must be non-blank strings. The
 * status is free text, and this class does not check it against a set of allowed values.
 */
package com.yn.supplier.order.api.command;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.hibernate.validator.constraints.NotBlank;

@Data
@AllArgsConstructor
@NoArgsConstructor
@ApiModel(description = "Order状态更改命令")
public class OrderStatusChangeCommand {

    @ApiModelProperty(value = "id", required = true)
    @NotBlank
    private String id;

    @ApiModelProperty(value = "状态", required = true)
    @NotBlank
    private String status;
}
