/*
 * Records that the exchange with this id was deleted.
 */
package com.yn.supplier.exchange.api.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// Exchange已删除
@Data
@AllArgsConstructor
@NoArgsConstructor
public class ExchangeRemovedEvent {

    private String id;
}
