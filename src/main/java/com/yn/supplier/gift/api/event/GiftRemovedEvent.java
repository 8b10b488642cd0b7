/*
 * Records that the gift with this id was deleted.
 */
package com.yn.supplier.gift.api.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// Gift已删除
@Data
@AllArgsConstructor
@NoArgsConstructor
public class GiftRemovedEvent {

    private String id;
}
