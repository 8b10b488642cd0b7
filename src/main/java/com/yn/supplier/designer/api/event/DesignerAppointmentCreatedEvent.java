/*
 * Records a new appointment: its own id, the designer id, and the name and visual state from
 * DesignerAppointmentCreateCommand's fields.
 */
package com.yn.supplier.designer.api.event;

import com.yn.supplier.designer.api.value.VisualState;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// DesignerAppointment已创建
@Data
@AllArgsConstructor
@NoArgsConstructor
public class DesignerAppointmentCreatedEvent {

    private String id;
    private String designerId;
    private String name;
    private VisualState visualState;
}
