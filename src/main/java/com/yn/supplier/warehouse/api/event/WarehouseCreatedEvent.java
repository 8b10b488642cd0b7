/*
 * Event payload carrying the id and name of a newly created warehouse.
 */
package com.yn.supplier.warehouse.api.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 仓库已创建
@Data
@NoArgsConstructor
@AllArgsConstructor
public class WarehouseCreatedEvent {

    private String id;

    private String name;
}
