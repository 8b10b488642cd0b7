/*
 * Command that updates a supplier's name by id; the name is optional, and nothing here validates
 * that the id is present.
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
@ApiModel(description = "Supplier更新命令")
public class SupplierUpdateCommand {

    @ApiModelProperty(value = "id", required = true)
    private String id;

    @ApiModelProperty(value = "名称", required = false)
    private String name;
}
