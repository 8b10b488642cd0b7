/*
 * Command gateway contract in which every method takes an Axon MetaData argument alongside the
 * command. Each send variant either returns a future for the result or reports through a callback.
 * Each sendAndWait variant blocks: one with the 30-second limit from @Timeout, and the other with
 * a timeout given by the caller.
 */
package com.yn.supplier.infrastructure.gateway;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.axonframework.commandhandling.CommandCallback;
import org.axonframework.commandhandling.gateway.Timeout;
import org.axonframework.messaging.MetaData;

/**
 * 命令网关: MetaData 参数并入命令的元数据.
 */
public interface MetaDataGateway {

    <R> CompletableFuture<R> send(Object command, MetaData metaData);

    <C, R> void send(C command, CommandCallback<? super C, R> callback, MetaData metaData);

    @Timeout(30)
    <R> R sendAndWait(Object command, MetaData metaData) throws InterruptedException;

    <R> R sendAndWait(Object command, MetaData metaData, long timeout, TimeUnit unit) throws InterruptedException, TimeoutException;
}
