/*
 * Records that the designer appointment with this id was deleted.
 */
package com.yn.supplier.designer.api.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// DesignerAppointment已删除
@Data
@AllArgsConstructor
@NoArgsConstructor
public class DesignerAppointmentRemovedEvent {

    private String id;
}
