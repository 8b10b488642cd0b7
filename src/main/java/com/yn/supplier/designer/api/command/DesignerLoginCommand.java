/*
 * Designer login request with account, password and an auto-login flag, all required.
 */
package com.yn.supplier.designer.api.command;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.hibernate.validator.constraints.NotBlank;

@Data
@AllArgsConstructor
@NoArgsConstructor
@ApiModel(description = "Designer登陆命令")
public class DesignerLoginCommand {

    @ApiModelProperty(value = "登录账号(手机号)", required = true)
    @NotBlank
    private String loginAccount;

    @ApiModelProperty(value = "密码", required = true)
    @NotBlank
    private String password;

    @ApiModelProperty(value = "是否自动登录(true时返回token)", required = true)
    @NotNull
    private Boolean isAutoLogin;
}
