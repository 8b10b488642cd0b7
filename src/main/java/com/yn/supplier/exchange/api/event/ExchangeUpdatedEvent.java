/*
 * Records an exchange's new name, keyed by its id.
 */
package com.yn.supplier.exchange.api.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// Exchange已更新
@Data
@AllArgsConstructor
@NoArgsConstructor
public class ExchangeUpdatedEvent {

    private String id;
    private String name;
}
