/*
 * Command to record a review on an order: bean validation requires a non-blank order id, while the
 * review text may be left out.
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
@ApiModel(description = "Order评价命令")
public class OrderReviewCommand {

    @ApiModelProperty(value = "id", required = true)
    @NotBlank
    private String id;

    @ApiModelProperty(value = "评价", required = false)
    private String review;
}
