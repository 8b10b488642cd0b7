/*
 * Spring configuration that declares three direct exchanges as beans, one each for delayed order
 * cancelling, receiving and completing messages.
 */
package com.yn.supplier.web;

import org.springframework.amqp.core.DirectExchange;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

// OrderListener 发送延迟订单消息的交换机, 由 RabbitAdmin 在连接时声明
@Configuration
public class RabbitConfiguration {

    @Bean
    public DirectExchange orderCancelExchange() {
        // The exchange names are plain strings, so renaming one here also requires changing any
        // code that publishes to it by name.
        return new DirectExchange("delay.order_cancel.exchange");
    }

    @Bean
    public DirectExchange orderReceivedExchange() {
        return new DirectExchange("delay.order_received.exchange");
    }

    @Bean
    public DirectExchange orderCompletExchange() {
        return new DirectExchange("delay.order_complet.exchange");
    }
}
