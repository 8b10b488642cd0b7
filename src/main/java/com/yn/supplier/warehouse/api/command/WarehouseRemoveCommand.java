/*
 * Command to delete a warehouse by id; the id is documented as required for the API and must be
 * non-blank when the command is validated.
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
@ApiModel(description = "删除仓库")
public class WarehouseRemoveCommand {

    @ApiModelProperty(value = "id", required = true)
    @NotBlank
    private String id;
}
