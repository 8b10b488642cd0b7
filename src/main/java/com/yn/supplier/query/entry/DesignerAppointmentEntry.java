/*
 * Appointment with a designer: the designer's id, a name, a VisualState value and the appointment
 * status as text.
 */
package com.yn.supplier.query.entry;

import com.yn.supplier.designer.api.value.VisualState;
import com.yn.supplier.query.entry.base.BaseEntry;

import lombok.Data;

import org.springframework.data.mongodb.core.mapping.Document;

@Data
@Document
public class DesignerAppointmentEntry extends BaseEntry {

    private String designerId;

    private String name;

    private VisualState visualState;

    private String appointmentStatue; // 预约状态
}
