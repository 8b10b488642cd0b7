/*
 * Request to move a designer to a new mobile number, carrying an SMS code for the old number and
 * one for the new.
 */
package com.yn.supplier.designer.api.command;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.hibernate.validator.constraints.NotBlank;

@Data
@AllArgsConstructor
@NoArgsConstructor
@ApiModel(description = "Designer修改手机命令")
public class DesignerUpdateMobileCommand {

    @ApiModelProperty(value = "id(服务端设置)")
    private String id;

    @ApiModelProperty(value = "原手机短信验证码", required = true)
    @NotBlank
    private String oldSmsCode;

    @ApiModelProperty(value = "新手机号", required = true)
    @NotBlank
    private String newMobile;

    @ApiModelProperty(value = "新手机短信验证码", required = true)
    @NotBlank
    private String newSmsCode;
}
