/*
 * Keeps a connection alive by asking it to reconnect when it is down. Starting a connect
 * (onConnectStart) arms a once-per-second tick. The tick calls reconnect only when the channel is
 * neither active nor still connecting. A channel going inactive runs the same check at once.
 * Timeout events passed through onUserEvent force a reconnect without that check. The scheduled
 * tick is the only shared state; it is guarded by the object lock and cancelled on shutdown, and
 * the other callbacks only log.
 */
package com.galleza.windmoon;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ConnectionWatchdog implements ConnectionListener {
    /**
     * Periodic check handle; it is replaced on each connect start and cancelled on shutdown, both
     * times under the object lock.
     */
    private ScheduledFuture<?> checkTask;
    private final Connection connection;

    public ConnectionWatchdog(Connection core) {
        this.connection = core;
    }

    @Override
    public void onConnectStart() {
        MethodTrace.enter(40827);
        try {
            synchronized (this) {
                // Cancelling the previous task first keeps repeated connect starts from stacking
                // several 1-second checks.
                ConnUtils.cancelQuietly(checkTask);
                checkTask = ConnConfig.getExecutor().scheduleAtFixedRate(this::tick, 1, 1, TimeUnit.SECONDS);
            }
        } finally {
            MethodTrace.exit(40827);
        }
    }

    private void checkRoutine() {
        MethodTrace.enter(40832);
        checkConnection("routine check");
        MethodTrace.exit(40832);
    }

    private void checkConnection(String reason) {
        MethodTrace.enter(40828);
        // Skipping while connecting keeps each tick from restarting a slow connect.
        if (!connection.isChannelActive() && !connection.isConnecting()) {
            connection.reconnect(reason + ", " + connection);
        }
        MethodTrace.exit(40828);
    }

    @Override
    public void onUserEvent(Object event) {
        MethodTrace.enter(40829);
        if (event instanceof TimeoutEvent) {
            // For example, the TimeoutEvent of type 0 that HandshakeHandler builds yields the
            // reason "timeout-0".
            int reason = ((TimeoutEvent) event).type;
            connection.reconnect("timeout-" + reason);
        }
        MethodTrace.exit(40829);
    }

    @Override
    public void onChannelInActive() {
        MethodTrace.enter(40830);
        checkConnection("channelInActive");
        MethodTrace.exit(40830);
    }

    @Override
    public void onShutdown() {
        MethodTrace.enter(40831);
        try {
            synchronized (this) {
                ConnUtils.cancelQuietly(checkTask);
            }
        } finally {
            MethodTrace.exit(40831);
        }
    }

    public void tick() {
        checkRoutine();
    }

    @Override
    public void onChannelActive() {
        ConnectionListenerDefaults.logChannelActive(this);
    }

    @Override
    public void onChannelRead(Packet body) {
        ConnectionListenerDefaults.logChannelRead(this, body);
    }

    @Override
    public void onExceptionCaught(Throwable cause) {
        ConnectionListenerDefaults.logExceptionCaught(this, cause);
    }

    @Override
    public void onConnectCanceled(ServerAddress context, long elapsed) {
        ConnectionListenerDefaults.logConnectCanceled(this, context, elapsed);
    }

    @Override
    public void onConnectSuccess(ServerAddress context, long elapsed) {
        ConnectionListenerDefaults.logConnectSuccess(this, context, elapsed);
    }

    @Override
    public void onConnectFailed(Throwable cause, long elapsed) {
        ConnectionListenerDefaults.logConnectFailure(this, cause, elapsed);
    }
}
