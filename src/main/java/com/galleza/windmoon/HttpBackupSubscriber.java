/*
 * Acts as a fallback for the persistent connection. When the channel goes inactive, it waits 3
 * seconds and then posts the subscription's subscribe request over HTTP to a backup URI every 3
 * seconds. It decodes the packets in each response and hands them to the message dispatcher.
 * Polling stops when a successful subscribe result for the same subscribe id arrives, or when the
 * connection shuts down. The active flag and the two task handles are shared between the scheduler
 * thread and listener callbacks, and the synchronized methods and blocks keep cancel and
 * reschedule from interleaving.
 */
package com.galleza.windmoon;

import android.os.SystemClock;
import android.text.TextUtils;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import io.netty.util.ReferenceCountUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class HttpBackupSubscriber implements ConnectionListener {

    /**
     * One single-thread scheduler is shared by every instance, so all attempts from all
     * subscriptions run one at a time on a thread named HttpBackup, and a slow post delays the
     * others.
     */
    private static final ScheduledExecutorService scheduler;

    private final Subscriber subscription;
    private final Connection callback;
    private final StateHandler stateHandler;
    private final StateFilter stateFilter;
    private final IdTracker idTracker;
    private final PacketDecoder decoder;
    private final PacketEncoder encoder;

    /**
     * activate sets this flag on the scheduler thread, and cancelSubscribe clears it. It is
     * volatile so that the polling loop sees a cancellation made from callback threads.
     */
    private volatile boolean active;
    /**
     * delayedTask holds the pending first activation and retryTask the next scheduled attempt, so
     * cancelSubscribe can stop whichever is outstanding.
     */
    private volatile Future<?> delayedTask;
    private volatile Future<?> retryTask = null;

    static {
        MethodTracer.enter(42504);
        scheduler = Executors.newSingleThreadScheduledExecutor(HttpBackupSubscriber::createThread);
        MethodTracer.exit(42504);
    }

    static Thread createThread(Runnable runnable) {
        MethodTracer.enter(42503);
        Thread thread = new Thread(runnable, "HttpBackup");
        MethodTracer.exit(42503);
        return thread;
    }

    public HttpBackupSubscriber(Connection connectionManager, Subscriber subscription) {
        MethodTracer.enter(42491);
        this.active = false;
        this.callback = connectionManager;
        this.subscription = subscription;
        // The state handler works on the connection, while the filter and id tracker both work on
        // its message queue.
        MessageQueue messageQueue = connectionManager.getMessageQueue();
        this.decoder = new PacketDecoder();
        this.stateHandler = new StateHandler(connectionManager);
        this.stateFilter = new StateFilter(messageQueue);
        this.idTracker = new IdTracker(messageQueue);
        this.encoder = new PacketEncoder();
        MethodTracer.exit(42491);
    }

    @Override // com.galleza.windmoon.ConnectionListener
    public void onChannelInActive() {
        MethodTracer.enter(42492);
        delaySubscribe();
        MethodTracer.exit(42492);
    }

    @Override // com.galleza.windmoon.ConnectionListener
    public void onUserEvent(Object obj) {
        MethodTracer.enter(42493);
        // Events other than SubscribeResultEvent, and results for other subscribe ids, are
        // ignored.
        if (!(obj instanceof SubscribeResultEvent)) {
            MethodTracer.exit(42493);
            return;
        }
        SubscribeResultEvent channelEvent = (SubscribeResultEvent) obj;
        if (!TextUtils.equals(channelEvent.subscribeId, this.subscription.getSubscribeId())) {
            MethodTracer.exit(42493);
            return;
        }
        // Only a successful result of a non-unsubscribe action stops the backup polling. A failed
        // result leaves it running.
        if (channelEvent.action != Subscriber.UNSUBSCRIBE_ACTION && channelEvent.success) {
            cancelSubscribe();
        }
        MethodTracer.exit(42493);
    }

    @Override // com.galleza.windmoon.ConnectionListener
    public void onShutdown() {
        MethodTracer.enter(42494);
        cancelSubscribe();
        MethodTracer.exit(42494);
    }

    /**
     * Synchronized with the rescheduling blocks in performBackup, so a cancel cannot land between
     * the active check and the assignment of a new retryTask.
     */
    public synchronized void cancelSubscribe() {
        MethodTracer.enter(42495);
        ConnLogger.logInfo("HttpBackup", "cancelSubscribe, subscribeID = " + this.subscription.getSubscribeId());
        this.active = false;
        ConnUtils.cancelQuietly(this.delayedTask);
        ConnUtils.cancelQuietly(this.retryTask);
        MethodTracer.exit(42495);
    }

    public void delaySubscribe() {
        MethodTracer.enter(42496);
        ConnLogger.logInfo("HttpBackup", "delaySubscribe, subscribeID = " + this.subscription.getSubscribeId());
        // Cancelling first means repeated inactive events leave exactly one pending activation and
        // end any loop already running.
        cancelSubscribe();
        this.delayedTask = scheduler.schedule(() -> {
            activate();
        }, 3, TimeUnit.SECONDS);
        MethodTracer.exit(42496);
    }

    private void activate() {
        MethodTracer.enter(42502);
        // The flag is raised only when the delayed task actually runs, so a cancel during the
        // 3-second wait prevents any post.
        this.active = true;
        performBackup();
        MethodTracer.exit(42502);
    }

    /** Posts the subscribe request to the backup URI and reschedules itself every 3 seconds while active. */
    private void performBackup() {
        MethodTracer.enter(42497);
        String subscribeId = this.subscription.getSubscribeId();
        // The checks run in this order: cancelled, shutdown, no network, empty URI. The first two
        // end the loop, while the last two only wait 3 seconds and try again without dispatching
        // any event.
        if (!this.active) {
            ConnLogger.logWarning("HttpBackup", "is cancel, subscribeID = " + subscribeId);
            MethodTracer.exit(42497);
            return;
        }
        if (this.callback.isShutdownRequested()) {
            ConnLogger.logWarning("HttpBackup", "conn hasShutdown, subscribeID = " + subscribeId);
            MethodTracer.exit(42497);
            return;
        }
        if (!ConnUtils.isNetworkConnected()) {
            ConnLogger.logWarning("HttpBackup", "no network, subscribeID = " + subscribeId);
            this.retryTask = scheduler.schedule(() -> {
                performBackup();
            }, 3, TimeUnit.SECONDS);
            MethodTracer.exit(42497);
            return;
        }
        String backupUri = HttpBackManager.getBackupUri();
        if (TextUtils.isEmpty(backupUri)) {
            ConnLogger.logError("HttpBackup", "single_backup_uri is empty, subscribeID = " + subscribeId, null);
            this.retryTask = scheduler.schedule(() -> {
                performBackup();
            }, 3, TimeUnit.SECONDS);
            MethodTracer.exit(42497);
            return;
        }
        ConnLogger.logWarning("HttpBackup", String.format(Locale.US, "HttpBackup -> single_backup_uri = %s, subscribeID = %s", backupUri, subscribeId));
        long elapsedRealtime = 0;
        try {
            try {
                byte[] buildPayload = buildPayload();
                // Timing starts after the payload is built, so the reported duration covers only
                // the HTTP post. For example, a post starting at 5000 ms and ending at 5230 ms
                // reports 230.
                elapsedRealtime = SystemClock.elapsedRealtime();
                byte[] post = BackupHttp.post(backupUri, buildPayload);
                long elapsedRealtime2 = SystemClock.elapsedRealtime();
                // A null response dispatches nothing, and a response that arrives after
                // cancellation is discarded. Otherwise the event carries the count of decoded
                // packets.
                if (post != null && this.active) {
                    this.callback.dispatchUserEvent(new BackupEvent(true, parseResponse(post), "", elapsedRealtime2 - elapsedRealtime));
                }
            } catch (Exception e) {
                // Any Exception becomes a failure event with count 0 and the exception message,
                // and polling continues.
                this.callback.dispatchUserEvent(new BackupEvent(false, 0, e.getMessage(), SystemClock.elapsedRealtime() - elapsedRealtime));
                ConnLogger.logError("HttpBackup", String.format(Locale.US, "http 备份失败 error = %s, subscribeID = %s", e.getMessage(), subscribeId), e);
            }
        } catch (Throwable th) {
            // Throwables that are not Exceptions still schedule the next attempt before being
            // rethrown. The rethrown error is kept in this task's future and does not stop the
            // scheduler thread.
            synchronized (this) {
                if (this.active) {
                    this.retryTask = scheduler.schedule(() -> {
                        performBackup();
                    }, 3L, TimeUnit.SECONDS);
                }
            }
            MethodTracer.exit(42497);
            throw th;
        }
        // Every attempt, whether it succeeded or failed, schedules the next one 3 seconds later,
        // unless it was cancelled while posting: a new activation then runs the only loop.
        synchronized (this) {
            if (this.active) {
                this.retryTask = scheduler.schedule(() -> {
                    performBackup();
                }, 3L, TimeUnit.SECONDS);
            }
        }
        MethodTracer.exit(42497);
    }

    private byte[] buildPayload() {
        MethodTracer.enter(42498);
        // The request is built for this subscription's own id. Its id is recorded through addMaxId
        // before it is serialized into a byte array.
        Packet buildRequest = this.subscription.buildRequest(this.callback, Subscriber.SUBSCRIBE_ACTION, this.subscription.getSubscribeId());
        this.idTracker.addMaxId(buildRequest);
        byte[] array = ByteBufUtil.getBytes(this.encoder.serialize(buildRequest));
        MethodTracer.exit(42498);
        return array;
    }

    /**
     * Returns the number of decoded packets, or 0 if decoding throws. Packets decoded before the
     * exception have already been dispatched.
     */
    private int parseResponse(byte[] response) {
        MethodTracer.enter(42499);
        String subscribeId = this.subscription.getSubscribeId();
        ConnLogger.logWarning("HttpBackup", String.format(Locale.US, "success = %d, subscribeID = %s", Integer.valueOf(response.length), subscribeId));
        try {
            int processPayload = processPayload(response, (Packet packet) -> {
                MethodTracer.enter(42501);
                // Every packet goes to the message dispatcher.
                MsgDispatcher.getInstance().onChannelRead(packet);
                MethodTracer.exit(42501);
            });
            MethodTracer.exit(42499);
            return processPayload;
        } catch (Exception e) {
            ConnLogger.logInfo("HttpBackup", "解析回执消息失败, subscribeID = " + subscribeId, e);
            MethodTracer.exit(42499);
            return 0;
        }
    }

    /**
     * Decodes packets one at a time from the wrapped buffer until the decoder yields none. Every
     * decoded packet goes through the state handler and is counted, even if the filter then holds
     * it back. The consumer receives only packets for which filter returns false, and the buffer
     * is released in every case.
     */
    private int processPayload(byte[] payload, ValueConsumer<Packet> consumer) throws Exception {
        MethodTracer.enter(42500);
        ByteBuf wrappedBuffer = Unpooled.wrappedBuffer(payload);
        int i = 0;
        try {
            while (true) {
                // A fresh list each round makes sure get(0) is this round's packet and not a
                // leftover. Only the first element is read.
                List<Object> decoded = new ArrayList<>(1);
                this.decoder.decode(null, wrappedBuffer, decoded);
                Packet decode = decoded.isEmpty() ? null : (Packet) decoded.get(0);
                if (decode == null) {
                    return i;
                }
                i++;
                this.stateHandler.handle(decode);
                if (!this.stateFilter.filter(decode)) {
                    ConnLogger.logWarning("HttpBackup", String.format("http备份成功, subscribeID = %s, msg = %s", this.subscription.getSubscribeId(), decode));
                    consumer.accept(decode);
                }
            }
        } finally {
            ReferenceCountUtil.release(wrappedBuffer);
            MethodTracer.exit(42500);
        }
    }

    /**
     * The remaining callbacks only pass through to the shared logging defaults and take no part in
     * the backup polling.
     */
    @Override
    public void onChannelActive() {
        ConnectionListenerDefaults.logChannelActive(this);
    }

    @Override
    public void onExceptionCaught(Throwable th) {
        ConnectionListenerDefaults.logExceptionCaught(this, th);
    }

    @Override
    public void onConnectFailed(Throwable th, long time) {
        ConnectionListenerDefaults.logConnectFailure(this, th, time);
    }

    @Override
    public void onConnectStart() {
        ConnectionListenerDefaults.logConnectStart(this);
    }

    @Override
    public void onConnectSuccess(ServerAddress connection, long time) {
        ConnectionListenerDefaults.logConnectSuccess(this, connection, time);
    }

    @Override
    public void onConnectCanceled(ServerAddress connection, long time) {
        ConnectionListenerDefaults.logConnectCanceled(this, connection, time);
    }

    @Override
    public void onChannelRead(Packet packet) {
        ConnectionListenerDefaults.logChannelRead(this, packet);
    }
}
