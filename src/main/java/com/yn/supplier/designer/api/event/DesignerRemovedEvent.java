/*
 * Records that the designer with this id was deleted.
 */
package com.yn.supplier.designer.api.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// Designer已删除
@Data
@AllArgsConstructor
@NoArgsConstructor
public class DesignerRemovedEvent {

    private String id;
}
