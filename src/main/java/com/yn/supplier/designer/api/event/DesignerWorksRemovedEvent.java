/*
 * Records that the designer work with this id was deleted.
 */
package com.yn.supplier.designer.api.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// DesignerWorks已删除
@Data
@AllArgsConstructor
@NoArgsConstructor
public class DesignerWorksRemovedEvent {

    private String id;
}
