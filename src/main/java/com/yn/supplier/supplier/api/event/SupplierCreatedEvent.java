/*
 * Event payload carrying the id and name of a newly created supplier, with Lombok-generated
 * accessors and constructors.
 */
package com.yn.supplier.supplier.api.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// Supplier已创建
@Data
@AllArgsConstructor
@NoArgsConstructor
public class SupplierCreatedEvent {

    private String id;
    private String name; // 名称
}
