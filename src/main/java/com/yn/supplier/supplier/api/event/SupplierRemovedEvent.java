/*
 * Event payload holding only the id of a removed supplier, with Lombok-generated accessors and
 * constructors.
 */
package com.yn.supplier.supplier.api.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// Supplier已删除
@Data
@AllArgsConstructor
@NoArgsConstructor
public class SupplierRemovedEvent {

    private String id;
}
