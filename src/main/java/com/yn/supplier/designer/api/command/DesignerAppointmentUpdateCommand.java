/*
 * Request to change an appointment's name and visual state by id; id must be non-blank and the
 * other two may be null.
 */
package com.yn.supplier.designer.api.command;

import com.yn.supplier.designer.api.value.VisualState;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.hibernate.validator.constraints.NotBlank;

@Data
@AllArgsConstructor
@NoArgsConstructor
@ApiModel(description = "更新DesignerAppointment命令")
public class DesignerAppointmentUpdateCommand {

    @ApiModelProperty(value = "id", required = true)
    @NotBlank
    private String id;

    @ApiModelProperty(value = "名称")
    private String name;

    /**
     * The appointment status is changed through DesignerAppointmentUpdateStatueCommand, not here.
     */
    @ApiModelProperty(value = "可见状态")
    private VisualState visualState;
}
