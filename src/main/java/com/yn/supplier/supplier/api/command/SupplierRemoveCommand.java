/*
 * Command to remove a supplier by id; required=true only documents the field for Swagger, because
 * no constraint annotation checks it.
 */
package com.yn.supplier.supplier.api.command;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@ApiModel(description = "Supplier删除命令")
public class SupplierRemoveCommand {

    @ApiModelProperty(value = "id", required = true)
    private String id;
}
