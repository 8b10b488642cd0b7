/*
 * Records the new name of the decoration measure with this id.
 */
package com.yn.supplier.decorationMeasure.api.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class DecorationMeasureUpdatedEvent {
    private String id;
    private String name;
}
