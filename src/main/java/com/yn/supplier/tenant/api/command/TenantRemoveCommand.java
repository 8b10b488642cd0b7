/*
 * Command to remove a tenant by id; Swagger annotations document the id as required for the API,
 * and @NotBlank rejects a null or blank id when the command is validated.
 */
package com.yn.supplier.tenant.api.command;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.hibernate.validator.constraints.NotBlank;

@Data
@AllArgsConstructor
@NoArgsConstructor
@ApiModel(description = "Tenant删除命令")
public class TenantRemoveCommand {

    @ApiModelProperty(value = "id", required = true)
    @NotBlank
    private String id;
}
