/*
 * Records a new exchange with its id and name.
 */
package com.yn.supplier.exchange.api.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// Exchange已创建
@Data
@AllArgsConstructor
@NoArgsConstructor
public class ExchangeCreatedEvent {

    private String id;
    private String name;
}
