/*
 * Request to create a designer appointment; only designerId is required, and name and visualState
 * may be left null.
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
@ApiModel(description = "创建DesignerAppointment命令")
public class DesignerAppointmentCreateCommand {

    @ApiModelProperty(value = "设计师id", required = true)
    @NotBlank
    private String designerId;

    @ApiModelProperty(value = "名称")
    private String name;

    /**
     * VisualState has only one constant, RELEASE, so a non-null value here is always RELEASE.
     */
    @ApiModelProperty(value = "可见状态")
    private VisualState visualState;
}
