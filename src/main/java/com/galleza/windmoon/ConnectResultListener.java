/*
 * Carries one connect attempt's result back to ParallelConnectStrategy and decides nothing itself.
 * Each instance is built with the attempt's address, its ChannelFuture and the values the strategy
 * hands in. When Netty completes the attempt, operationComplete passes all of these, plus the
 * completed future, to handleConnectResult.
 */
package com.galleza.windmoon;

import io.netty.channel.ChannelFuture;
import io.netty.util.concurrent.Future;
import io.netty.util.concurrent.GenericFutureListener;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Listens to one of ParallelConnectStrategy's connect attempts and hands its result, with the
 * attempt's shared state, back to the strategy.
 */
class ConnectResultListener implements GenericFutureListener<Future<? super Void>> {
    private final ParallelConnectStrategy strategy;
    private final AtomicBoolean connected;
    private final ServerAddress address;
    private final List futures;
    private final ChannelFuture future;
    private final Connection callback;
    private final long startTime;
    private final AtomicInteger failCount;
    private final List failures;
    private final int total;

    /**
     * The constructor creates no state of its own. The AtomicBoolean, AtomicInteger and lists are
     * the objects the caller passes in, so handleConnectResult reads and updates exactly those.
     */
    ConnectResultListener(ParallelConnectStrategy strategy, AtomicBoolean connected, ServerAddress address, List futures,
                          ChannelFuture future, Connection callback, long startTime, AtomicInteger failCount,
                          List failures, int total) {
        this.strategy = strategy;
        this.connected = connected;
        this.address = address;
        this.futures = futures;
        this.future = future;
        this.callback = callback;
        this.startTime = startTime;
        this.failCount = failCount;
        this.failures = failures;
        this.total = total;
    }

    @Override
    public void operationComplete(Future<? super Void> result) {
        // The completed result goes as the last argument, apart from the stored future, so the
        // strategy gets both the attempt's ChannelFuture and the future whose completion fired
        // this call.
        strategy.handleConnectResult(connected, address, futures, future, callback, startTime, failCount, failures, total, result);
    }
}
