/*
 * Request to delete an exchange by id; @NotBlank rejects null, empty or whitespace-only ids when
 * the command is validated.
 */
package com.yn.supplier.exchange.api.command;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.hibernate.validator.constraints.NotBlank;

@Data
@AllArgsConstructor
@NoArgsConstructor
@ApiModel(description = "Exchange删除命令")
public class ExchangeRemoveCommand {

    @ApiModelProperty(value = "id", required = true)
    @NotBlank
    private String id;
}
