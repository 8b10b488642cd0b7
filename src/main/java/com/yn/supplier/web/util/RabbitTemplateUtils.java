/*
 * Sends a converted message to a RabbitMQ exchange and routing key. It sets a per-message
 * expiration in a post-processor before the message goes out.
 */
package com.yn.supplier.web.util;

import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RabbitTemplateUtils {

    @Autowired
    private RabbitTemplate rabbitTemplate;

    /**
     * 发送消息, expiration 为消息的过期时间(毫秒).
     */
    public void sendMessage(String exchange, String routingKey, Object message, String expiration) {
        rabbitTemplate.convertAndSend(exchange, routingKey, message, m -> {
            // The expiration string is written into the message properties unchanged, after
            // conversion and before sending.
            m.getMessageProperties().setExpiration(expiration);
            return m;
        });
    }
}
