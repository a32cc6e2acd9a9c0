/*
 * Keeps a connection alive by sending a heartbeat packet with a fixed command id on a shared
 * scheduled executor, starting when the connection starts and stopping on shutdown. Each
 * successful write stamps lastAckTime, and when a packet with the same command arrives, the time
 * since that stamp is published to the connection as a HeartbeatAck user event. The task and the
 * timestamp are volatile fields and start and stop synchronize on this object, because listener
 * callbacks and the executor run on different threads.
 */
package com.galleza.windmoon;

import com.wellara.conn.core.uint.UInt16;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class HeartbeatHandler implements ConnectionListener {
    private final Connection connection;
    private final UInt16 uid;
    private final long interval;

    private volatile ScheduledFuture<?> heartbeatFuture;

    /**
     * Seeded with the construction time, so a reply that arrives before any successful send is
     * measured from construction.
     */
    private volatile long lastAckTime;

    public HeartbeatHandler(Connection connection, long interval, UInt16 uid) {
        TraceLog.enter(41391);
        this.lastAckTime = ConnUtils.now();
        this.connection = connection;
        this.interval = interval;
        this.uid = uid;
        TraceLog.exit(41391);
    }

    @Override
    public void onChannelRead(Packet packet) {
        TraceLog.enter(41393);
        if (packet.cmd.equals(uid)) {
            ConnLogger.logWarning("Heartbeat", "接收到心跳回包: " + packet.body);
            // Example: a send that succeeds at 5000 with its reply at 5040 gives a delay of 40, in
            // the units of ConnUtils.now.
            long delay = ConnUtils.now() - lastAckTime;
            connection.notifyUserEvent(new HeartbeatAck(delay));
        }
        TraceLog.exit(41393);
    }

    @Override
    public void onConnectStart() {
        TraceLog.enter(41394);
        startHeartbeat();
        TraceLog.exit(41394);
    }

    @Override
    public void onShutdown() {
        TraceLog.enter(41395);
        stopHeartbeat();
        TraceLog.exit(41395);
    }

    private void startHeartbeat() {
        synchronized (this) {
            TraceLog.enter(41398);
            if (heartbeatFuture == null) {
                // The null check stops a repeated connect start from scheduling a second task; the
                // first send comes after 2 seconds, then one every interval seconds.
                heartbeatFuture = ConnConfig.getExecutor().scheduleAtFixedRate(this::sendHeartbeat, 2, interval, TimeUnit.SECONDS);
            }
            TraceLog.exit(41398);
        }
    }

    private void sendHeartbeat() {
        TraceLog.enter(41399);
        ConnLogger.logInfo("Heartbeat", "发送心跳, conn:" + connection);
        connection.writePacket(connection.newPacket(uid), new Connection.SendCallback() {
            @Override
            public void onSuccess() {
                TraceLog.enter(41390);
                ConnLogger.logWarning("Heartbeat", "send heartbeat success");
                lastAckTime = ConnUtils.now();
                TraceLog.exit(41390);
            }

            @Override
            public void onFailure(int resCode, Throwable cause) {
                TraceLog.enter(41389);
                ConnLogger.logInfo("Heartbeat", "send heartbeat failed, code: " + resCode, cause);
                TraceLog.exit(41389);
            }
        });
        TraceLog.exit(41399);
    }

    private void stopHeartbeat() {
        synchronized (this) {
            TraceLog.enter(41400);
            ConnLogger.logWarning("Heartbeat", "stop heartbeat, conn:" + connection);
            if (heartbeatFuture != null) {
                // cancel(true) may interrupt a send in progress; clearing the field lets a later
                // connect start schedule again.
                heartbeatFuture.cancel(true);
                heartbeatFuture = null;
            }
            TraceLog.exit(41400);
        }
    }
}
