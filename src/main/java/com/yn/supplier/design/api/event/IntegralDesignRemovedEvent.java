/*
 * Records that the integral design with this id was removed.
 */
package com.yn.supplier.design.api.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class IntegralDesignRemovedEvent {
    private String id;
}
