/*
 * Registers Spring beans for the Axon command side: a typed command gateway over the command bus,
 * and two correlation data providers. Each provider's map is attached to messages produced while a
 * message is handled. The metadata provider forwards every metadata entry of the handled message.
 * The origin provider adds Axon's correlation and trace ids.
 */
package com.yn.supplier.infrastructure.gateway;

import java.util.HashMap;

import org.axonframework.commandhandling.CommandBus;
import org.axonframework.commandhandling.gateway.CommandGatewayFactory;
import org.axonframework.messaging.correlation.CorrelationDataProvider;
import org.axonframework.messaging.correlation.MessageOriginProvider;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class GatewayConfiguration {

    @Bean
    public MetaDataGateway metaDataGateway(CommandBus commandBus) {
        // Axon's factory builds a proxy implementing MetaDataGateway whose methods dispatch
        // commands on the given bus.
        return new CommandGatewayFactory(commandBus).createGateway(MetaDataGateway.class);
    }

    /**
     * 事件带上命令的元数据(tenantId, scopeId, operatorId...).
     */
    @Bean
    public CorrelationDataProvider metaDataCorrelationDataProvider() {
        // Returns a new map, so the handled message's own metadata map is not handed out.
        return message -> new HashMap<>(message.getMetaData());
    }

    @Bean
    public CorrelationDataProvider messageOriginProvider() {
        return new MessageOriginProvider();
    }
}
