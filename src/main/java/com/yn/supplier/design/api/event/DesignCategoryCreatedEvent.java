/*
 * Records a new design category's id and name along with its supId.
 */
package com.yn.supplier.design.api.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class DesignCategoryCreatedEvent {
    private String id;
    private String name;
    private String supId; // 上级分类id
}
