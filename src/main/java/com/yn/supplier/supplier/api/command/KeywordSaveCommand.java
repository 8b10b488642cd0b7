/*
 * Request body for saving one keyword, described for Swagger and validated only where a validator
 * runs.
 */
package com.yn.supplier.supplier.api.command;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.hibernate.validator.constraints.NotBlank;

@Data
@AllArgsConstructor
@NoArgsConstructor
@ApiModel(description = "关键字保存命令")
public class KeywordSaveCommand {

    @ApiModelProperty(value = "id(由系统设置)", required = false)
    private String id;

    @ApiModelProperty(value = "关键字", required = true)
    @NotBlank
    private String keyword;
}
