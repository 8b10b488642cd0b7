/*
 * Records a new integral design with the same fields as IntegralDesignUpdateCommand: id, name,
 * area, building id and family id.
 */
package com.yn.supplier.design.api.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class IntegralDesignCreatedEvent {
    private String id;
    private String name;
    private String area; // 地区
    private String buildingId; // 楼盘id
    private String familieId; // 户型id
}
