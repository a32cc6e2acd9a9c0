package com.galleza.windmoon;

import android.os.SystemClock;
import android.text.TextUtils;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.util.ReferenceCountUtil;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Fallback that, after the channel goes inactive, posts the subscribe request over HTTP every 3
 * seconds until cancelled, and dispatches the packets decoded from each response.
 */
public class HttpBackupSubscriber implements ChannelListener {

    /**
     * One thread is shared by every instance, so backup attempts for all subscriptions run one
     * after another and a slow post delays the others.
     */
    private static final ScheduledExecutorService scheduler;

    private final Subscription subscription;
    private final ConnectionManager callback;
    private final StateHandler stateHandler;
    private final StateFilter stateFilter;
    private final IdTracker idTracker;
    private final MessageDecoder decoder;
    private final MessageEncoder encoder;

    private volatile boolean active;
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

    public HttpBackupSubscriber(ConnectionManager connectionManager, Subscription subscription) {
        MethodTracer.enter(42491);
        this.active = false;
        this.callback = connectionManager;
        this.subscription = subscription;
        ConnectionConfig messageQueue = connectionManager.getMessageQueue();
        this.decoder = new MessageDecoder();
        this.stateHandler = new StateHandler(connectionManager);
        this.stateFilter = new StateFilter(messageQueue);
        this.idTracker = new IdTracker(messageQueue);
        this.encoder = new MessageEncoder();
        MethodTracer.exit(42491);
    }

    @Override // com.galleza.windmoon.ChannelListener
    public void onChannelInActive() {
        MethodTracer.enter(42492);
        delaySubscribe();
        MethodTracer.exit(42492);
    }

    @Override // com.galleza.windmoon.ChannelListener
    public void onUserEvent(Object obj) {
        MethodTracer.enter(42493);
        if (!(obj instanceof ChannelEvent)) {
            MethodTracer.exit(42493);
            return;
        }
        ChannelEvent channelEvent = (ChannelEvent) obj;
        // Events for other subscriptions are ignored.
        if (!TextUtils.equals(channelEvent.subscribeId, this.subscription.getSubscribeId())) {
            MethodTracer.exit(42493);
            return;
        }
        // A closed event stops polling unless its action is unsubscribe.
        if (channelEvent.action != Subscription.UNSUBSCRIBE_ACTION && channelEvent.closed) {
            cancelSubscribe();
        }
        MethodTracer.exit(42493);
    }

    @Override // com.galleza.windmoon.ChannelListener
    public void onShutdown() {
        MethodTracer.enter(42494);
        cancelSubscribe();
        MethodTracer.exit(42494);
    }

    /**
     * Clearing active first makes any attempt already queued or running return at its active check
     * instead of continuing the loop.
     */
    public void cancelSubscribe() {
        MethodTracer.enter(42495);
        LogUtils.logInfo("HttpBackup", "cancelSubscribe, subscribeID = " + this.subscription.getSubscribeId());
        this.active = false;
        Utils.cancelQuietly(this.delayedTask);
        Utils.cancelQuietly(this.retryTask);
        MethodTracer.exit(42495);
    }

    /**
     * Cancels pending tasks before scheduling, so repeated inactive events never stack two polling
     * loops. The first attempt runs after 3 seconds.
     */
    public void delaySubscribe() {
        MethodTracer.enter(42496);
        LogUtils.logInfo("HttpBackup", "delaySubscribe, subscribeID = " + this.subscription.getSubscribeId());
        cancelSubscribe();
        this.delayedTask = scheduler.schedule(() -> {
            activate();
        }, 3, TimeUnit.SECONDS);
        MethodTracer.exit(42496);
    }

    /**
     * Runs on the scheduler thread. active must be set before the first attempt, or performBackup
     * returns at once.
     */
    private void activate() {
        MethodTracer.enter(42502);
        this.active = true;
        performBackup();
        MethodTracer.exit(42502);
    }

    /** Posts the subscribe request to the backup URI and reschedules itself every 3 seconds while active. */
    private void performBackup() {
        MethodTracer.enter(42497);
        String subscribeId = this.subscription.getSubscribeId();
        if (!this.active) {
            LogUtils.logWarning("HttpBackup", "is cancel, subscribeID = " + subscribeId);
            MethodTracer.exit(42497);
            return;
        }
        if (this.callback.hasShutdown()) {
            LogUtils.logWarning("HttpBackup", "conn hasShutdown, subscribeID = " + subscribeId);
            MethodTracer.exit(42497);
            return;
        }
        // No network and an empty backup URI both retry after 3 seconds without posting.
        if (!Utils.isNetworkConnected()) {
            LogUtils.logWarning("HttpBackup", "no network, subscribeID = " + subscribeId);
            this.retryTask = scheduler.schedule(() -> {
                performBackup();
            }, 3, TimeUnit.SECONDS);
            MethodTracer.exit(42497);
            return;
        }
        String backupUri = BackupConfig.getBackupUri();
        if (TextUtils.isEmpty(backupUri)) {
            LogUtils.logError("HttpBackup", "single_backup_uri is empty, subscribeID = " + subscribeId);
            this.retryTask = scheduler.schedule(() -> {
                performBackup();
            }, 3, TimeUnit.SECONDS);
            MethodTracer.exit(42497);
            return;
        }
        LogUtils.logWarning("HttpBackup", String.format(Locale.US, "HttpBackup -> single_backup_uri = %s, subscribeID = %s", backupUri, subscribeId));
        long elapsedRealtime = 0;
        try {
            try {
                byte[] buildPayload = buildPayload();
                elapsedRealtime = SystemClock.elapsedRealtime();
                byte[] post = BackupHttp.post(backupUri, buildPayload);
                long elapsedRealtime2 = SystemClock.elapsedRealtime();
                // A null response reports nothing. A response that arrives after cancellation is
                // dropped.
                if (post != null && this.active) {
                    this.callback.onBackupResult(new BackupResult(true, parseResponse(post), "", elapsedRealtime2 - elapsedRealtime));
                }
            } catch (Exception e) {
                this.callback.onBackupResult(new BackupResult(false, 0, e.getMessage(), SystemClock.elapsedRealtime() - elapsedRealtime));
                LogUtils.logError("HttpBackup", String.format(Locale.US, "http 备份失败 error = %s, subscribeID = %s", e.getMessage(), subscribeId));
            }
        } catch (Throwable th) {
            this.retryTask = scheduler.schedule(() -> {
                performBackup();
            }, 3L, TimeUnit.SECONDS);
            MethodTracer.exit(42497);
            throw th;
        }
        // Every attempt, whether it succeeded or failed, schedules the next one 3 seconds later.
        this.retryTask = scheduler.schedule(() -> {
            performBackup();
        }, 3L, TimeUnit.SECONDS);
        MethodTracer.exit(42497);
    }

    /**
     * Builds a fresh subscribe request for each attempt and passes it to idTracker.addMaxId before
     * serialization.
     */
    private byte[] buildPayload() {
        MethodTracer.enter(42498);
        Packet buildRequest = this.subscription.buildRequest(this.callback, Subscription.SUBSCRIBE_ACTION, this.subscription.getSubscribeId());
        this.idTracker.addMaxId(buildRequest);
        byte[] array = this.encoder.serialize(buildRequest).array();
        MethodTracer.exit(42498);
        return array;
    }

    /**
     * Returns the number of decoded packets. A decode failure is logged and returns 0, so the
     * result is still reported as a success with count 0.
     */
    private int parseResponse(byte[] response) {
        MethodTracer.enter(42499);
        String subscribeId = this.subscription.getSubscribeId();
        LogUtils.logWarning("HttpBackup", String.format(Locale.US, "success = %d, subscribeID = %s", Integer.valueOf(response.length), subscribeId));
        try {
            int processPayload = processPayload(response, (Packet packet) -> {
                MethodTracer.enter(42501);
                // The filter passed to the dispatcher accepts every packet.
                MessageDispatcher.getInstance().post(packet, o -> true);
                MethodTracer.exit(42501);
            });
            MethodTracer.exit(42499);
            return processPayload;
        } catch (Exception e) {
            LogUtils.logInfo("HttpBackup", "解析回执消息失败, subscribeID = " + subscribeId, e);
            MethodTracer.exit(42499);
            return 0;
        }
    }

    /**
     * Decodes until the decoder returns null. The count includes packets that stateFilter holds
     * back. If decoding throws, the partial count is lost.
     */
    private int processPayload(byte[] payload, MessageConsumer<Packet> consumer) throws Exception {
        MethodTracer.enter(42500);
        ByteBuf wrappedBuffer = Unpooled.wrappedBuffer(payload);
        int i = 0;
        try {
            while (true) {
                Packet decode = this.decoder.decode(null, wrappedBuffer);
                if (decode == null) {
                    return i;
                }
                i++;
                // Every packet updates state, even those the filter then keeps from the consumer.
                this.stateHandler.handle(decode);
                if (!this.stateFilter.filter(decode)) {
                    LogUtils.logWarning("HttpBackup", String.format("http备份成功, subscribeID = %s, msg = %s", this.subscription.getSubscribeId(), decode));
                    consumer.accept(decode);
                }
            }
        } finally {
            // Released in finally so the buffer is freed even when decode or the consumer throws.
            ReferenceCountUtil.release(wrappedBuffer);
            MethodTracer.exit(42500);
        }
    }

    /**
     * The remaining callbacks only log.
     */
    @Override
    public void onChannelActive() {
        ChannelLogger.logChannelActive(this);
    }

    @Override
    public void onExceptionCaught(Throwable th) {
        ChannelLogger.logExceptionCaught(this, th);
    }

    @Override
    public void onConnectFailed(Throwable th, long time) {
        ChannelLogger.logConnectFailure(this, th, time);
    }

    @Override
    public void onConnectStart() {
        ChannelLogger.logConnectStart(this);
    }

    @Override
    public void onConnectSuccess(Connection connection, long time) {
        ChannelLogger.logConnectSuccess(this, connection, time);
    }

    @Override
    public void onConnectCanceled(Connection connection, long time) {
        ChannelLogger.logConnectCanceled(this, connection, time);
    }

    @Override
    public void onChannelRead(Packet packet) {
        ChannelLogger.logChannelRead(this, packet);
    }
}
