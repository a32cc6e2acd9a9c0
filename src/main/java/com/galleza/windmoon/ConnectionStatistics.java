/*
 * Collects connection lifecycle counts and timings and writes them to the log through the listener
 * callbacks. Every callback body runs while holding this object's monitor, so the counters and
 * timestamps they share change one callback at a time. Counts build up across reconnects and are
 * never reset, and onShutdown reports the totals. onChannelRead's first-message timing reads the
 * timestamps set by onConnectSuccess and onChannelActive, and those fields stay 0 until those
 * callbacks have run.
 */
package com.galleza.windmoon;

public class ConnectionStatistics implements ConnectionListener {

    private final String tag;

    private int receiveMsgCount = 0;
    private int connectCount = 0;
    private int successCount = 0;
    /**
     * Summed from long costs: the compound += casts each new total back to int.
     */
    private int totalCost = 0;

    /**
     * Starts at -1, so the first onConnectStart logs the current clock plus one rather than a real
     * interval: at clock 1000 it prints 1001.
     */
    private volatile long lastConnectStartTime = -1L;

    private long activeStartTime;
    private long connectSuccessTime;

    public ConnectionStatistics(String tag) {
        this.tag = tag;
    }

    @Override
    public void onShutdown() {
        synchronized (this) {
            Trace.enter(41934);
            Logger.logInfo(tag, "onShutdown() called");
            Logger.logInfo(tag, "stat: total receiveMsgCount: " + receiveMsgCount + ", totalConnectTimes: " + connectCount + ", successConnectTimes: " + successCount);
            Trace.exit(41934);
        }
    }

    @Override
    public void onConnectStart() {
        synchronized (this) {
            Trace.enter(41935);
            // The gap is computed before the next line overwrites the start time; swapping the two
            // steps would always log about 0.
            Logger.logInfo(tag, "onConnectStart() called, cost since last connect: " + (CommonUtils.currentTimeMillis() - lastConnectStartTime));
            lastConnectStartTime = CommonUtils.currentTimeMillis();
            connectCount++;
            Trace.exit(41935);
        }

    }

    @Override
    public void onConnectSuccess(ServerAddress addr, long cost) {
        synchronized (this) {
            Trace.enter(41936);
            Logger.logInfo(tag, "onConnectSuccess，addr: " + addr + ", cost: " + cost);
            // Remembered so onChannelRead can log how long the first message took after the
            // connection succeeded.
            connectSuccessTime = CommonUtils.currentTimeMillis();
            successCount++;
            totalCost += cost;
            Trace.exit(41936);
        }
    }

    @Override
    public void onConnectCanceled(ServerAddress addr, long cost) {
        synchronized (this) {
            Trace.enter(41937);
            Logger.logInfo(tag, "onConnectCanceled() called with: addr = [" + addr + "], cost = [" + cost + "]");
            Trace.exit(41937);
        }
    }

    @Override
    public void onConnectFailed(Throwable cause, long cost) {
        synchronized (this) {
            Trace.enter(41938);
            Logger.logInfo(tag, "onConnectFailed() called with: cause = [" + cause + "], cost = [" + cost + "]");
            Trace.exit(41938);
        }
    }

    @Override
    public void onExceptionCaught(Throwable cause) {
        synchronized (this) {
            Trace.enter(41939);
            Logger.logInfo(tag, "onExceptionCaught() called with: cause = [" + cause + "]");
            Trace.exit(41939);
        }
    }

    @Override
    public void onChannelActive() {
        synchronized (this) {
            Trace.enter(41940);
            Logger.logInfo(tag, "onChannelActive() called");
            activeStartTime = CommonUtils.currentTimeMillis();
            Trace.exit(41940);
        }
    }

    @Override
    public void onChannelInActive() {
        synchronized (this) {
            Trace.enter(41941);
            Logger.logInfo(tag, "onChannelInActive() called");
            // Measured from the latest onChannelActive; receiveMsgCount here is the running total
            // since construction, not the count for this channel.
            Logger.logInfo(tag, "active time: " + (CommonUtils.currentTimeMillis() - activeStartTime) + ", receiveMsgCount: " + receiveMsgCount);
            Trace.exit(41941);
        }
    }

    @Override
    public void onUserEvent(Object evt) {
        synchronized (this) {
            Trace.enter(41942);
            Logger.logInfo(tag, "onUserEvent() called with: evt = [" + evt + "]");
            Trace.exit(41942);
        }
    }

    @Override
    public void onChannelRead(Packet msg) {
        synchronized (this) {
            Trace.enter(41943);
            // Pre-increment makes the test true only when the count goes from 0 to 1, so timing is
            // logged for the first message this object ever sees, not once per reconnect.
            if (++receiveMsgCount == 1) {
                long currentTime = CommonUtils.currentTimeMillis();
                String costDesc = "receive first msg, cost since connected: " + (currentTime - connectSuccessTime)
                        + ", cost since last active: " + (currentTime - activeStartTime);
                Logger.logInfo(tag, costDesc);
            }

            // Calls equals on msg.rescode, so rescode must be non-null; any code other than
            // CODE_ZERO_A is logged as a warning.
            if (!msg.rescode.equals(ResCodes.CODE_ZERO_A)) {
                Logger.logWarn(tag, "收到resCode不成功的消息: " + msg);
            }
            Trace.exit(41943);
        }
    }
}
