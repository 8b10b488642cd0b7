/*
 * Records a new gift with its id, name and quantity.
 */
package com.yn.supplier.gift.api.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// Gift已创建
@Data
@AllArgsConstructor
@NoArgsConstructor
public class GiftCreatedEvent {

    private String id;
    private String name;
    private Integer quantity;
}
