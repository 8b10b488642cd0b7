/*
 * Designer registration request: mobile, SMS code and password are required, name is optional.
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
@ApiModel(description = "Designer注册命令")
public class DesignerRegCommand {

    @ApiModelProperty(value = "手机号", required = true)
    @NotBlank
    private String mobile;

    /**
     * A code in this form can be checked with YnbbcSmsUtils.checkSmsVCode(mobile, smsCode).
     */
    @ApiModelProperty(value = "短信验证码", required = true)
    @NotBlank
    private String smsCode;

    @ApiModelProperty(value = "密码", required = true)
    @NotBlank
    private String password;

    @ApiModelProperty(value = "名称")
    private String name;
}
