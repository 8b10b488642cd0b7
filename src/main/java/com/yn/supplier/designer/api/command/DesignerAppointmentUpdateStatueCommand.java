/*
 * Request to set an appointment's status by id; both id and appointmentStatue must be non-blank
 * strings.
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
@ApiModel(description = "更新DesignerAppointment预约状态命令")
public class DesignerAppointmentUpdateStatueCommand {

    @ApiModelProperty(value = "id", required = true)
    @NotBlank
    private String id;

    /**
     * The status is free text rather than an enum, so no set of values is enforced beyond being
     * non-blank.
     */
    @ApiModelProperty(value = "预约状态", required = true)
    @NotBlank
    private String appointmentStatue;
}
