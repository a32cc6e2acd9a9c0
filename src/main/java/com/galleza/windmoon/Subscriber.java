/*
 * Drives subscribe and unsubscribe for one subscription id over the connection taken from the
 * connection manager's config. subscribe() registers a backup handler and a listener, sends a
 * CMD_SYNC_REQ carrying the action and resends with the resubscribe action on reconnects. A
 * successful send raises a pending flag and starts the shared timer; a CMD_SYNC_REQ reply while
 * the flag is set clears it, cancels the timer and dispatches a SubscribeResultEvent.
 * unsubscribe() removes those listeners and installs its own listener, which follows the same
 * send, time-out and reply path under the unsubscribeSent flag. The class's own listener callbacks
 * only log.
 */
package com.galleza.windmoon;

import com.wellara.conn.core.uint.UInt16;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class Subscriber implements ConnectionListener {
    /**
     * Action codes passed to SubscribeParams.encode and echoed back in SubscribeResultEvent.action
     * so a result can be told apart by action.
     */
    public static final UInt16 SUBSCRIBE_ACTION;
    public static final UInt16 UNSUBSCRIBE_ACTION;
    public static final UInt16 RESUBSCRIBE_ACTION;
    /**
     * True only from a successful subscribe send until its reply or timeout; the reply handler
     * ignores CMD_SYNC_REQ packets while it is false.
     */
    private volatile boolean subscribed;
    /**
     * The unsubscribe counterpart of subscribed, set on send success and cleared on reply or
     * timeout.
     */
    private volatile boolean unsubscribeSent;
    /**
     * Kept so unsubscribe() can remove the listener that subscribe() registered and stop further
     * resubscribes.
     */
    private volatile ConnectionListener subscribeHandler;
    /**
     * The backup handler registered by subscribe(); unsubscribe() removes it and calls
     * cancelSubscribe on it.
     */
    private volatile HttpBackupSubscriber timeoutHandler;
    /**
     * The identity hash separates log lines of different Subscriber instances that share one
     * subscription id.
     */
    private final String logTag;
    /**
     * One timer serves both subscribe and unsubscribe waits; a reply cancels it, otherwise the
     * timeout callback runs after the subscribe timeout.
     */
    private final TimeoutTask timeoutTimer;
    private volatile String subscribeId;

    static {
        Trace.enter(42390);
        SUBSCRIBE_ACTION = UInt16.of(256);
        UNSUBSCRIBE_ACTION = UInt16.of(512);
        RESUBSCRIBE_ACTION = UInt16.of(768);
        Trace.exit(42390);
    }

    static void requestUnsubscribe(Subscriber subscriber, Connection channel) {
        Trace.enter(42389);
        subscriber.sendUnsubscribe(channel);
        Trace.exit(42389);
    }

    static boolean isSubscribed(Subscriber subscriber) {
        return subscriber.subscribed;
    }

    /**
     * Returns its argument so callers can assign and test in one expression.
     */
    static boolean setUnsubscribeSent(Subscriber subscriber, boolean sent) {
        subscriber.unsubscribeSent = sent;
        return sent;
    }

    public Subscriber(String subscribeId) {
        Trace.enter(42377);
        this.logTag = "Subscriber-" + System.identityHashCode(this);
        // The duration is the configured subscribe timeout in milliseconds and applies to
        // unsubscribe waits as well.
        this.timeoutTimer = new TimeoutTask(ConnConfig.getExecutor(), ConnConfig.getSubscribeTimeout(), TimeUnit.MILLISECONDS);
        this.subscribeId = subscribeId;
        Trace.exit(42377);
    }

    public String getSubscribeId() {
        return this.subscribeId;
    }

    /**
     * May return null, in which case subscribe() and unsubscribe() return without doing anything.
     */
    private static Connection currentChannel() {
        Trace.enter(42380);
        Connection channel = ConnectionManager.getInstance().getConfig().getConnection();
        Trace.exit(42380);
        return channel;
    }

    /**
     * Subscribe, resubscribe and unsubscribe all use CMD_SYNC_REQ and differ only in the encoded
     * action, so replies are told apart by the pending flags, not by command.
     */
    public Packet buildRequest(Connection channel, UInt16 action, String subscribeId) {
        Trace.enter(42381);
        Packet packet = channel.newPacket(Commands.CMD_SYNC_REQ);
        packet.body = SubscribeParams.encode(action, SubscribeParams.create(subscribeId));
        Trace.exit(42381);
        return packet;
    }

    private void sendSubscribe(final Connection channel, UInt16 action) {
        Trace.enter(42382);
        ConnLog.logInfo(this.logTag, String.format(Locale.US, "channel active, start subscribe, subscribeID = %s, action = %s", new Object[]{this.subscribeId, action}));
        channel.writePacket(buildRequest(channel, action, this.subscribeId), new Connection.SendCallback() {
            @Override
            public void onSuccess() {
                Trace.enter(42348);
                // The flag is raised only on a successful write, so after a failed send no timer
                // runs and any reply is ignored.
                Subscriber.this.subscribed = true;
                ConnLog.logInfo(Subscriber.this.logTag, String.format(Locale.US, "subscribe send success, subscribeID = %s, action = %s", new Object[]{Subscriber.this.subscribeId, action}));
                Subscriber.this.timeoutTimer.schedule(() -> onSubscribeTimeout(action, channel));
                Trace.exit(42348);
            }

            private void onSubscribeTimeout(UInt16 action, Connection channel) {
                Trace.enter(42349);
                Subscriber.this.subscribed = false;
                ConnLog.logWarning(Subscriber.this.logTag, String.format(Locale.US, "subscribe timeout, subscribeID = %s, action = %s", new Object[]{Subscriber.this.subscribeId, action}));
                // A timeout clears the pending flag first, so a reply arriving later produces no
                // SubscribeResultEvent.
                channel.dispatchUserEvent(new TimeoutEvent(2, Subscriber.this.timeoutTimer.getTimeout()));
                Trace.exit(42349);
            }

            @Override
            public void onFailure(int errorCode, Throwable exception) {
                Trace.enter(42347);
                // A failed send is only logged: no retry is made, no timer is started and the
                // pending flag is left unchanged.
                ConnLog.logError(Subscriber.this.logTag, String.format(Locale.US, "subscribe send fail, subscribeID = %s, action = %s", new Object[]{Subscriber.this.subscribeId, action}), exception);
                Trace.exit(42347);
            }
        });
        // The subscribe listener takes this event as its start time, which is then used to compute
        // durationMillis in the result.
        channel.dispatchUserEvent(new SubscribeEvent(this.subscribeId));
        Trace.exit(42382);
    }

    /**
     * Calling this again registers another pair of listeners, and the fields then point only at
     * the newest pair, which is all unsubscribe() removes.
     */
    public void subscribe() {
        Trace.enter(42383);
        final Connection channel = currentChannel();
        if (channel == null) {
            Trace.exit(42383);
            return;
        }
        HttpBackupSubscriber unsubscribeHandler = new HttpBackupSubscriber(channel, this);
        this.timeoutHandler = unsubscribeHandler;
        channel.addListener(unsubscribeHandler);
        this.subscribeHandler = new ConnectionListener() {
            private long startTime;
            // Latched true on the first inactive event and never reset, so every later activation
            // uses RESUBSCRIBE_ACTION.
            private boolean channelInactive;
            // Remembers the last action sent so the result event reports whether that request was
            // a subscribe or a resubscribe.
            private UInt16 currentAction = Subscriber.SUBSCRIBE_ACTION;

            @Override
            public void onChannelInActive() {
                this.channelInactive = true;
            }

            // After the channel has been inactive once, a reconnect resubscribes.
            @Override
            public void onChannelActive() {
                Trace.enter(42353);
                UInt16 action = Subscriber.SUBSCRIBE_ACTION;
                if (this.channelInactive) {
                    action = Subscriber.RESUBSCRIBE_ACTION;
                }
                this.currentAction = action;
                Subscriber.this.sendSubscribe(channel, action);
                Trace.exit(42353);
            }

            @Override
            public void onShutdown() {
                Trace.enter(42354);
                // Cancels any pending timeout on shutdown so a timeout callback does not run after
                // the connection shuts down.
                Subscriber.this.timeoutTimer.cancel();
                Trace.exit(42354);
            }

            @Override
            public void onUserEvent(Object event) {
                Trace.enter(42355);
                if (event instanceof SubscribeEvent) {
                    this.startTime = ConnUtils.now();
                }
                Trace.exit(42355);
            }

            @Override
            public void onChannelRead(Packet packet) {
                Trace.enter(42356);
                // Only a reply that arrives while a subscribe is pending counts; clearing the flag
                // before dispatching makes a duplicate reply a no-op.
                if (Commands.CMD_SYNC_REQ.equals(packet.cmd) && Subscriber.isSubscribed(Subscriber.this)) {
                    Subscriber.this.subscribed = false;
                    Subscriber.this.timeoutTimer.cancel();
                    boolean success = ConnUtils.matchesKey(packet);
                    // Elapsed time is now minus the SubscribeEvent time; a start at 1000 and a
                    // reply at 1250 give durationMillis 250.
                    channel.dispatchUserEvent(new SubscribeResultEvent(this.currentAction, success, packet.rescode, ConnUtils.now() - this.startTime, Subscriber.this.subscribeId));
                    if (success) {
                        ConnLog.logInfo(Subscriber.this.logTag, "subscribe success, prepared for business. Oh Ye!, subscribeID = " + Subscriber.this.subscribeId);
                    } else {
                        ConnLog.logWarning(Subscriber.this.logTag, String.format(Locale.US, "subscribe fail, back msg = %s", new Object[]{packet}));
                    }
                }
                Trace.exit(42356);
            }

            @Override
            public void onConnectCanceled(ServerAddress channel, long timeoutMillis) {
                ConnectionListenerDefaults.logConnectCanceled(this, channel, timeoutMillis);
            }

            @Override
            public void onConnectFailed(Throwable throwable, long durationMillis) {
                ConnectionListenerDefaults.logConnectFailure(this, throwable, durationMillis);
            }

            @Override
            public void onConnectStart() {
                ConnectionListenerDefaults.logConnectStart(this);
            }

            @Override
            public void onConnectSuccess(ServerAddress channel, long durationMillis) {
                ConnectionListenerDefaults.logConnectSuccess(this, channel, durationMillis);
            }

            @Override
            public void onExceptionCaught(Throwable throwable) {
                ConnectionListenerDefaults.logExceptionCaught(this, throwable);
            }
        };
        channel.addListener(this.subscribeHandler);
        // When the channel is down nothing is sent now; the backup handler is told to delay, and
        // onChannelActive above sends SUBSCRIBE_ACTION once the channel comes up.
        if (channel.isChannelActive()) {
            sendSubscribe(channel, SUBSCRIBE_ACTION);
        } else {
            this.timeoutHandler.delaySubscribe();
        }
        Trace.exit(42383);
    }

    /**
     * Mirrors sendSubscribe with UNSUBSCRIBE_ACTION, using unsubscribeSent as the pending flag and
     * the same shared timer.
     */
    private void sendUnsubscribe(final Connection channel) {
        Trace.enter(42384);
        ConnLog.logInfo(this.logTag, String.format(Locale.US, "channel active, start unSubscribe, subscribeID = %s", new Object[]{this.subscribeId}));
        channel.writePacket(buildRequest(channel, UNSUBSCRIBE_ACTION, this.subscribeId), new Connection.SendCallback() {
            @Override
            public void onSuccess() {
                Trace.enter(42361);
                Subscriber.setUnsubscribeSent(Subscriber.this, true);
                ConnLog.logInfo(Subscriber.this.logTag, String.format(Locale.US, "unSubscribe send success, subscribeID = %s", new Object[]{Subscriber.this.subscribeId}));
                Subscriber.this.timeoutTimer.schedule(() -> onUnsubscribeTimeout(channel));
                Trace.exit(42361);
            }

            private void onUnsubscribeTimeout(Connection channel) {
                Trace.enter(42363);
                Subscriber.setUnsubscribeSent(Subscriber.this, false);
                ConnLog.logWarning(Subscriber.this.logTag, String.format(Locale.US, "unSubscribe timeout, subscribeID = %s", new Object[]{Subscriber.this.subscribeId}));
                // Like the subscribe timeout, this clears the pending flag first, so a late reply
                // is ignored.
                channel.dispatchUserEvent(new TimeoutEvent(2, Subscriber.this.timeoutTimer.getTimeout()));
                Trace.exit(42363);
            }

            @Override
            public void onFailure(int errorCode, Throwable exception) {
                Trace.enter(42359);
                ConnLog.logError(Subscriber.this.logTag, String.format(Locale.US, "unSubscribe send fail, subscribeID = %s", new Object[]{Subscriber.this.subscribeId}), exception);
                Trace.exit(42359);
            }
        });
        // The unsubscribe listener's onUserEvent records its start time from this event.
        channel.dispatchUserEvent(new UnsubscribeEvent(this.subscribeId));
        Trace.exit(42384);
    }

    public void unsubscribe() {
        Trace.enter(42385);
        final Connection channel = currentChannel();
        if (channel == null) {
            Trace.exit(42385);
            return;
        }
        // Removing the subscribe listener first stops later reconnects from sending resubscribe
        // requests.
        if (this.subscribeHandler != null) {
            channel.removeListener(this.subscribeHandler);
            this.subscribeHandler = null;
        }
        if (this.timeoutHandler != null) {
            channel.removeListener(this.timeoutHandler);
            this.timeoutHandler.cancelSubscribe();
            this.timeoutHandler = null;
        }
        // This listener is never stored in a field; it removes itself only after a successful
        // reply and until then sends the unsubscribe again on every channel activation.
        channel.addListener(new ConnectionListener() {
            private long startTime;

            @Override
            public void onShutdown() {
                Trace.enter(42366);
                Subscriber.this.timeoutTimer.cancel();
                Trace.exit(42366);
            }

            @Override
            public void onChannelActive() {
                Trace.enter(42367);
                Subscriber.requestUnsubscribe(Subscriber.this, channel);
                Trace.exit(42367);
            }

            @Override
            public void onUserEvent(Object event) {
                Trace.enter(42369);
                if (event instanceof UnsubscribeEvent) {
                    this.startTime = ConnUtils.now();
                }
                Trace.exit(42369);
            }

            @Override
            public void onChannelRead(Packet packet) {
                Trace.enter(42371);
                // Gated on unsubscribeSent, so a reply is handled only while an unsubscribe is
                // pending.
                if (Commands.CMD_SYNC_REQ.equals(packet.cmd) && Subscriber.this.unsubscribeSent) {
                    Subscriber.setUnsubscribeSent(Subscriber.this, false);
                    // Also clears subscribed, so a subscribe reply arriving after this is ignored.
                    Subscriber.this.subscribed = false;
                    Subscriber.this.timeoutTimer.cancel();
                    boolean success = ConnUtils.matchesKey(packet);
                    channel.dispatchUserEvent(new SubscribeResultEvent(Subscriber.UNSUBSCRIBE_ACTION, success, packet.rescode, ConnUtils.now() - this.startTime, Subscriber.this.subscribeId));
                    if (success) {
                        ConnLog.logInfo(Subscriber.this.logTag, "unSubscribe success, subscribeID = " + Subscriber.this.subscribeId);
                        // On failure the listener stays registered, so the next channel activation
                        // retries the unsubscribe.
                        channel.removeListener(this);
                    } else {
                        ConnLog.logWarning(Subscriber.this.logTag, String.format(Locale.US, "unSubscribe fail, back msg = %s", new Object[]{packet}));
                    }
                }
                Trace.exit(42371);
            }

            @Override
            public void onConnectCanceled(ServerAddress channel, long timeoutMillis) {
                ConnectionListenerDefaults.logConnectCanceled(this, channel, timeoutMillis);
            }

            @Override
            public void onConnectFailed(Throwable throwable, long durationMillis) {
                ConnectionListenerDefaults.logConnectFailure(this, throwable, durationMillis);
            }

            @Override
            public void onConnectStart() {
                ConnectionListenerDefaults.logConnectStart(this);
            }

            @Override
            public void onConnectSuccess(ServerAddress channel, long durationMillis) {
                ConnectionListenerDefaults.logConnectSuccess(this, channel, durationMillis);
            }

            @Override
            public void onChannelInActive() {
                ConnectionListenerDefaults.logChannelInactive(this);
            }

            @Override
            public void onExceptionCaught(Throwable throwable) {
                ConnectionListenerDefaults.logExceptionCaught(this, throwable);
            }
        });
        // When the channel is down, the listener's onChannelActive sends the request later
        // instead.
        if (channel.isChannelActive()) {
            sendUnsubscribe(channel);
        }
        Trace.exit(42385);
    }

    /**
     * The Subscriber's own callbacks only forward to ConnectionListenerDefaults logging; the
     * subscribe and unsubscribe work is done in the anonymous listeners.
     */
    @Override
    public void onChannelActive() {
        ConnectionListenerDefaults.logChannelActive(this);
    }

    @Override
    public void onChannelInActive() {
        ConnectionListenerDefaults.logChannelInactive(this);
    }

    @Override
    public void onExceptionCaught(Throwable cause) {
        ConnectionListenerDefaults.logExceptionCaught(this, cause);
    }

    @Override
    public void onChannelRead(Packet packet) {
        ConnectionListenerDefaults.logChannelRead(this, packet);
    }

    @Override
    public void onUserEvent(Object event) {
        ConnectionListenerDefaults.logUserEvent(this, event);
    }

    @Override
    public void onShutdown() {
        ConnectionListenerDefaults.logShutdown(this);
    }

    @Override
    public void onConnectStart() {
        ConnectionListenerDefaults.logConnectStart(this);
    }

    @Override
    public void onConnectSuccess(ServerAddress channel, long durationMillis) {
        ConnectionListenerDefaults.logConnectSuccess(this, channel, durationMillis);
    }

    @Override
    public void onConnectFailed(Throwable cause, long durationMillis) {
        ConnectionListenerDefaults.logConnectFailure(this, cause, durationMillis);
    }

    @Override
    public void onConnectCanceled(ServerAddress connectReason, long durationMillis) {
        ConnectionListenerDefaults.logConnectCanceled(this, connectReason, durationMillis);
    }
}
