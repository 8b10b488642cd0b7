/*
 * Event payload carrying a warehouse id and its new name.
 */
package com.yn.supplier.warehouse.api.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 仓库已更新
@Data
@NoArgsConstructor
@AllArgsConstructor
public class WarehouseUpdatedEvent {

    private String id;

    private String name;
}
