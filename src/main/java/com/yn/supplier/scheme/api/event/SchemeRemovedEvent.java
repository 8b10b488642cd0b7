/*
 * Event identifying a removed scheme by its id string alone.
 */
package com.yn.supplier.scheme.api.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class SchemeRemovedEvent {
    private String id;
}
