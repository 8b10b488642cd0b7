/*
 * Command to create a warehouse from a single name; the name is documented as required for the API
 * and must be non-blank when the command is validated.
 */
package com.yn.supplier.warehouse.api.command;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.hibernate.validator.constraints.NotBlank;

@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel(description = "创建仓库")
public class WarehouseCreateCommand {

    @ApiModelProperty(value = "名称", required = true)
    @NotBlank
    private String name;
}
