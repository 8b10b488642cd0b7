/*
 * Records a work's new title along with its id and designer id, matching
 * DesignerWorksUpdateCommand's fields.
 */
package com.yn.supplier.designer.api.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// DesignerWorks已更新
@Data
@AllArgsConstructor
@NoArgsConstructor
public class DesignerWorksUpdatedEvent {

    private String id;
    private String designerId;
    private String title;
}
