/*
 * Static pass-throughs that send a command with explicit metadata through a MetaDataGateway. A
 * command can go out asynchronously as a future, with a callback, or blocking with or without a
 * timeout. Each method only forwards its arguments to the gateway.
 */
package com.yn.supplier.web.util;

import com.yn.supplier.infrastructure.gateway.MetaDataGateway;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.axonframework.commandhandling.CommandCallback;
import org.axonframework.messaging.MetaData;

public class MetaDataGatewayUtils {

    public static <R> CompletableFuture<R> send(MetaDataGateway gateway, Object command, MetaData metaData) {
        return gateway.send(command, metaData);
    }

    public static <C, R> void send(MetaDataGateway gateway, C command, CommandCallback<? super C, R> callback, MetaData metaData) {
        gateway.send(command, callback, metaData);
    }

    /**
     * This blocks the calling thread until the result arrives. The timed overload below bounds the
     * wait and reports expiry as a TimeoutException.
     */
    public static <R> R sendAndWait(MetaDataGateway gateway, Object command, MetaData metaData) throws InterruptedException {
        return gateway.sendAndWait(command, metaData);
    }

    public static <R> R sendAndWait(MetaDataGateway gateway, Object command, MetaData metaData, long timeout, TimeUnit unit)
            throws InterruptedException, TimeoutException {
        return gateway.sendAndWait(command, metaData, timeout, unit);
    }
}
