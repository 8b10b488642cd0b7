/*
 * Records an appointment change, holding the name, visual state and status fields that the two
 * update commands carry separately.
 */
package com.yn.supplier.designer.api.event;

import com.yn.supplier.designer.api.value.VisualState;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// DesignerAppointment已更新
@Data
@AllArgsConstructor
@NoArgsConstructor
public class DesignerAppointmentUpdatedEvent {

    private String id;
    private String name;
    private VisualState visualState;
    private String appointmentStatue; // 预约状态
}
