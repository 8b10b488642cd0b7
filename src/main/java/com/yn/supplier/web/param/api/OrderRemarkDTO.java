/*
 * Carries an order number and a remark text as a serializable request body; bean validation
 * requires both fields to be non-blank.
 */
package com.yn.supplier.web.param.api;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;

import org.hibernate.validator.constraints.NotBlank;

@Data
@ApiModel("订单备注")
public class OrderRemarkDTO implements Serializable {

	@ApiModelProperty(value = "订单编号",required = true)
	@NotBlank
	private String orderSn;
	@ApiModelProperty(value = "备注信息",required = true)
	@NotBlank
	private String memo;
}
