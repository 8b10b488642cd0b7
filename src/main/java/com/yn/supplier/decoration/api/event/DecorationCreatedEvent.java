/*
 * Records a new decoration's id and name; the all-args constructor takes id first.
 */
package com.yn.supplier.decoration.api.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class DecorationCreatedEvent {
    private String id;
    private String name;
}
