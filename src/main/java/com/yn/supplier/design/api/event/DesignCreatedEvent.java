/*
 * Records a new design with its id and name plus the space, function and style classification ids
 * it belongs to.
 */
package com.yn.supplier.design.api.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class DesignCreatedEvent {
    private String id;
    private String name;
    private String spaceId; // 空间分类id
    private String functionId; // 功能分类id
    private String styleId; // 风格id
}
