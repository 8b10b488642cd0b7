/*
 * Records a gift's new name and quantity, mirroring GiftUpdateCommand.
 */
package com.yn.supplier.gift.api.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// Gift已更新
@Data
@AllArgsConstructor
@NoArgsConstructor
public class GiftUpdatedEvent {

    private String id;
    private String name;
    private Integer quantity;
}
