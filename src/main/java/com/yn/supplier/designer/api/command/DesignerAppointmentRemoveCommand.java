/*
 * Command to remove a DesignerAppointment by id. Bean Validation rejects a null, empty or
 * whitespace-only id.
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
@ApiModel(description = "删除DesignerAppointment命令")
public class DesignerAppointmentRemoveCommand {

    @ApiModelProperty(value = "id", required = true)
    @NotBlank
    private String id;
}
