/*
 * Manages one client socket connection. connect builds a Netty Bootstrap on a shared event loop
 * and hands it to the channel manager; the pipeline encodes outgoing packets, decodes incoming
 * ones and routes channel events back into this object. Those events go to a copy-on-write list of
 * listeners, which the constructor seeds with heartbeat, signing, conflict-checking and watchdog
 * listeners. Failed connects go through reconnect to the connection strategy. Requests are built
 * by newPacket and buildRequestJson and sent through writePacket, which reports the outcome to a
 * SendCallback. After shutdown, connect and reconnect return early, and channel, read and user
 * events are no longer dispatched.
 */
package com.galleza.windmoon;

import android.text.TextUtils;

import com.wellara.conn.core.InkeConnException;
import com.wellara.conn.core.uint.UInt16;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.timeout.ReadTimeoutHandler;
import io.netty.handler.timeout.WriteTimeoutHandler;
import io.netty.util.concurrent.Future;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a socket connection to the server.
 */
public class Connection {

    /**
     * Static and single-threaded, so every Connection shares one event loop thread for all channel
     * I/O and handler callbacks; nothing in this class shuts it down.
     */
    private static final EventLoopGroup eventGroup;

    static {
        MethodTrace.enter(40382);
        eventGroup = new NioEventLoopGroup(1);
        MethodTrace.exit(40382);
    }

    /**
     * Supplies the uid written as long-uid into every packet's extra JSON and as uid into every
     * request body.
     */
    private final HandshakeChallenge userSession;
    /**
     * Copied into each new packet's connUid by newPacket.
     */
    private final UInt16 uid;

    /**
     * 当前连接会话，连接成功时设置
     */
    private volatile ServerAddress session;
    /**
     * 消息队列
     */
    private final MessageQueue messageQueue;
    /**
     * gid，连接断开时清空
     */
    private volatile String gid;

    /**
     * Created in the constructor with a reference back to this connection.
     */
    protected final ImLoginController loginClient;

    /**
     * 是否已经请求关闭
     */
    private boolean shutdownRequested;

    /**
     * 负责管理 channel 的生命周期及连接
     */
    private volatile ConnectStrategy channelManager;
    /**
     * connection 监听器
     */
    private final List<ConnectionListener> listeners;
    /**
     * 下一次连接时间策略
     */
    private volatile ConnectionStrategy connectionStrategy;

    /**
     * Fields are assigned before any listener is added, because each default listener receives
     * this connection as it is built. The listeners are registered in this order: heartbeat,
     * signer, the conflict listener below, then the watchdog.
     */
    protected Connection(HandshakeChallenge userSession, UInt16 uid) {
        MethodTrace.enter(40338);
        this.messageQueue = new MessageQueue(2000);
        this.loginClient = new ImLoginController(this);
        this.gid = "";
        this.shutdownRequested = false;
        this.channelManager = new SimpleConnectStrategy();
        this.listeners = new CopyOnWriteArrayList<>();
        this.userSession = userSession;
        this.uid = uid;
        // add defaults connection listeners

        // 心跳监听器
        addListener(new HeartbeatHandler(this, ConnConfig.getHeartbeatInterval(), Commands.CMD_LOGOUT_REQ));

        // 签名信息监听器
        addListener(new Signer(this));

        // Captured so the anonymous listener can reach the outer connection; inside that class,
        // this means the listener itself.
        Connection connection = this;
        // 冲突事件监听器
        addListener(new ConnectionListener() {

            /**
             * 收到的包交给冲突处理器，并用 gid 判断是否属于当前连接
             */
            @Override
            public void onChannelRead(Packet packet) {
                MethodTrace.enter(40276);
                // matchesGid is passed as the predicate, so the conflict handler can tell packets
                // for the current gid from others.
                ConflictHandler.getInstance().handle(packet, connection::matchesGid);
                MethodTrace.exit(40276);
            }

            @Override
            public void onChannelActive() {
                ConnectionListenerDefaults.logChannelActive(this);
            }

            @Override
            public void onChannelInActive() {
                ConnectionListenerDefaults.logChannelInactive(this);
            }

            @Override
            public void onConnectCanceled(ServerAddress session, long sid) {
                ConnectionListenerDefaults.logConnectCanceled(this, session, sid);
            }

            @Override
            public void onConnectFailed(Throwable cause, long sid) {
                ConnectionListenerDefaults.logConnectFailure(this, cause, sid);
            }

            @Override
            public void onConnectStart() {
                ConnectionListenerDefaults.logConnectStart(this);
            }

            @Override
            public void onConnectSuccess(ServerAddress session, long sid) {
                ConnectionListenerDefaults.logConnectSuccess(this, session, sid);
            }

            @Override
            public void onExceptionCaught(Throwable cause) {
                ConnectionListenerDefaults.logExceptionCaught(this, cause);
            }

            @Override
            public void onShutdown() {
                ConnectionListenerDefaults.logChannelActive(this);
            }

            @Override
            public void onUserEvent(Object userEvent) {
                ConnectionListenerDefaults.logUserEvent(this, userEvent);
            }
        });
        // 超时检测监听器
        addListener(new ConnectionWatchdog(this));
        // 设置连接失败时重新连接的策略 backoff strategy
        setConnectionStrategy(new BackoffStrategy(400, 1.5f, 2000));
        MethodTrace.exit(40338);
    }

    public HandshakeChallenge getUserSession() {
        return userSession;
    }

    public MessageQueue getMessageQueue() {
        return messageQueue;
    }

    /**
     * Volatile so other threads see the new value; onChannelInactive resets it to an empty string.
     */
    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getGid() {
        return gid;
    }

    /**
     * A missing gid on either side counts as a match, so only two different non-empty gids give
     * false. optString yields an empty string when the key is absent. For example, packet gid "a"
     * with current gid "" gives true, and "a" against "b" gives false.
     */
    public boolean matchesGid(JSONObject packetJson) {
        MethodTrace.enter(40339);
        String packetGid = packetJson.optString("gid");
        String currGid = getGid();
        boolean matches = TextUtils.isEmpty(packetGid) || TextUtils.isEmpty(currGid) || TextUtils.equals(packetGid, currGid);
        MethodTrace.exit(40339);
        return matches;
    }

    /**
     * isChannelActive, isConnecting and writePacket ask only the current manager, so a channel
     * held by a replaced manager is no longer seen by them.
     */
    public void setChannelManager(ConnectStrategy manager) {
        this.channelManager = manager;
    }

    /**
     * The strategy gets a back reference through setChildren; reconnect later drives it through
     * onMessage.
     */
    public void setConnectionStrategy(ConnectionStrategy strategy) {
        MethodTrace.enter(40340);
        this.connectionStrategy = strategy;
        strategy.setChildren(this);
        MethodTrace.exit(40340);
    }

    /**
     * Returns a new address from ConnConfig without touching the session field, which only
     * notifyConnectSuccess sets.
     */
    public ServerAddress createSession() {
        MethodTrace.enter(40341);
        ServerAddress session = ConnConfig.newSession();
        MethodTrace.exit(40341);
        return session;
    }

    /**
     * Gets the session.
     *
     * @return The session.
     */
    public ServerAddress getSession() {
        // Null until the first notifyConnectSuccess; it is not cleared when the channel goes
        // inactive.
        return session;
    }

    /**
     * writePacket reports -1 when there is no active channel, -3 when the channel is not writable,
     * and -2 when the write throws or completes unsuccessfully. A cancelled write calls neither
     * method.
     */
    public interface SendCallback {

        void onSuccess();

        void onFailure(int code, Throwable cause);

    }

    /**
     * Sends a heartbeat-command packet whose extra JSON also carries liveid. newPacket has already
     * put long-uid there, so the existing JSON is parsed and extended. If parsing fails, the error
     * is logged and the packet is still sent with its original extra JSON.
     */
    public void sendWithLiveId(final String liveId, SendCallback callback) {
        MethodTrace.enter(40344);
        Packet heartbeat = newPacket(Commands.CMD_HEARTBEAT_REQ);
        try {
            String rawExtra = heartbeat.extraJson;
            JSONObject extra;
            if (TextUtils.isEmpty(rawExtra)) {
                extra = new JSONObject();
            } else {
                extra = new JSONObject(rawExtra);
            }
            extra.put("liveid", liveId);
            heartbeat.extraJson = extra.toString();
        } catch (Exception e) {
            ConnLog.logError("Connection", "添加liveid发生异常", e);
        }
        writePacket(heartbeat, callback);
        MethodTrace.exit(40344);
    }

    /**
     * Whether the socket is active or not.
     *
     * @return True if the socket is active; false, otherwise.
     */
    public boolean isChannelActive() {
        MethodTrace.enter(40345);
        // Active here means the manager currently returns a channel; the channel's own isActive is
        // not consulted.
        boolean result = channelManager.getActiveChannel() != null;
        MethodTrace.exit(40345);
        return result;
    }

    /**
     * Whether shutdown was requested
     * @return true if shutdown was requested; false other wise.
     */
    public boolean isShutdownRequested() {
        // Read under the lock so the value written inside shutdown's synchronized block is
        // visible, since the field is not volatile.
        synchronized (this) {
            return shutdownRequested;
        }
    }

    /**
     * Shuts down the connection and releases resources.
     */
    public void shutdown() {
        // Sets the flag and cancels any pending connect while holding the lock, then releases
        // resources outside it. From then on, the listener dispatch methods that check
        // isShutdownRequested return early.
        MethodTrace.enter(40346);
        synchronized (this) {
            try {
                shutdownRequested = true;
                channelManager.cancelConnect();
            } catch (Throwable t) {
                MethodTrace.exit(40346);
                throw t;
            }
        }
        // releaseResources checks that the flag is already set, so this call must follow the block
        // above.
        releaseResources();
        MethodTrace.exit(40346);
    }

    /**
     * 手动重连
     *
     * @param reason 重连原因
     */
    public final void reconnect(String reason) {
        // Ignored after shutdown or while a connect is in progress. Otherwise any current attempt
        // is cancelled, and the strategy receives the reason and decides when to connect next.
        // notifyConnectFailed uses this path after each failed attempt.
        MethodTrace.enter(40347);
        if (isShutdownRequested() || isConnecting()) {
            MethodTrace.exit(40347);
            return;
        }
        ConnLog.logWarning("Connection", "reconnect, reason: " + reason);
        // Cancel first, so the manager holds no attempt when the strategy schedules the next
        // connect.
        channelManager.cancelConnect();
        connectionStrategy.onMessage(reason);
        MethodTrace.exit(40347);
    }

    /**
     * 是否在进行建立可靠连接的阶段
     *
     * @return true 表示正在连接中；false表示当前无连接或空闲中
     */
    public boolean isConnecting() {
        MethodTrace.enter(40348);
        boolean connecting = channelManager.isConnecting();
        MethodTrace.exit(40348);
        return connecting;
    }

    /**
     * 连接服务器，启动tcp连接
     */
    public void connect(String reason) {
        // Returns early after shutdown, and also when a channel is already active or connecting,
        // so repeated calls do not build a second bootstrap while one is in use.
        MethodTrace.enter(40349);
        if (isShutdownRequested()) {
            ConnLog.logDebug("Connection", "has shutdown, should not connect");
            MethodTrace.exit(40349);
            return;
        }

        if (isChannelActive() || isConnecting()) {
            ConnLog.logDebug("Connection", getClass().getSimpleName() + " channel Active or isConnecting, no need to build new connection");
        } else {
            ConnLog.logInfo("Connection", "connect, reason: " + reason);
            Bootstrap bootstrap = new Bootstrap();

            bootstrap.group(eventGroup);
            bootstrap.option(ChannelOption.SO_KEEPALIVE, true);
            bootstrap.option(ChannelOption.TCP_NODELAY, true);
            // The connect timeout comes from ConnConfig; keepalive and no-delay are always on.
            bootstrap.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, ConnConfig.getConnectTimeoutMillis());

            bootstrap.channel(NioSocketChannel.class);
            // Runs once for each new channel and builds its pipeline through initPipeline, so
            // subclasses shape it only through the two hooks.
            bootstrap.handler(new ChannelInitializer() {
                @Override
                public void initChannel(Channel channel) throws Exception {
                    MethodTrace.enter(40284);
                    initSocketChannel((SocketChannel) channel);
                    MethodTrace.exit(40284);
                }

                protected void initSocketChannel(SocketChannel channel) {
                    MethodTrace.enter(40283);
                    ChannelPipeline pipeline = channel.pipeline();

                    initPipeline(pipeline);

                    MethodTrace.exit(40283);
                }
            });

            // The manager performs the actual connect and owns the resulting channel; a fresh
            // bootstrap is built for each call.
            this.channelManager.connect(bootstrap, Connection.this);
        }
        MethodTrace.exit(40349);
    }

    /**
     * Final order: write timeout, encoder, onConfigurePipeline handlers, decoder,
     * onConfigurePipelineTail handlers, watch handler, read timeout. Inbound bytes pass from head
     * to tail and are turned into Packets by the decoder. Writes pass from tail to head, and the
     * encoder turns Packets into bytes just before the write timeout.
     */
    protected final void initPipeline(ChannelPipeline pipeline) {
        MethodTrace.enter(40350);
        // 写超时
        pipeline.addLast("inke-write-timeout", new WriteTimeoutHandler(5, TimeUnit.SECONDS));
        // 对写出的包进行编码
        pipeline.addLast("inke-Encoder", new PacketEncoder());
        onConfigurePipeline(pipeline);
        // Decoder对读到的包进行解码
        pipeline.addLast("inke-Decoder", new PacketDecoder());
        onConfigurePipelineTail(pipeline);

        // Placed after the decoder so it receives Packet objects, which its channelRead0 casts to.
        pipeline.addLast("inke-watch-conn-state", createWatchHandler());

        // 读超时
        pipeline.addLast("inke-read-timeout", new ReadTimeoutHandler(ConnConfig.getReadTimeoutSeconds(), TimeUnit.SECONDS));
        MethodTrace.exit(40350);
    }

    /**
     * The list is copy-on-write, so adding from another thread needs no lock. Adding the same
     * listener twice registers it twice, and removeListener drops only one occurrence.
     */
    public void addListener(ConnectionListener listener) {
        MethodTrace.enter(40351);
        listeners.add(listener);
        MethodTrace.exit(40351);
    }

    public void removeListener(ConnectionListener listener) {
        MethodTrace.enter(40352);
        listeners.remove(listener);
        MethodTrace.exit(40352);
    }

    /**
     * 释放本地的资源
     */
    protected void releaseResources() {
        // Checks the shutdown flag under the lock, then sends onShutdown to each listener and
        // clears the list, so the old listeners get no further notifications.
        MethodTrace.enter(40353);
        synchronized (this) {
            try {
                ConnUtils.checkState(shutdownRequested);
            } catch (Throwable t) {
                MethodTrace.exit(40353);
                throw t;
            }
        }

        ConnUtils.forEach(listeners, ConnectionListener::onShutdown);
        // Later notify calls iterate an empty list; listeners added after this point are still
        // notified.
        listeners.clear();
        MethodTrace.exit(40353);
    }

    /**
     * Unlike the channel, read and user-event dispatchers, the four connect notifications do not
     * check the shutdown flag.
     */
    public void notifyConnectStart() {
        MethodTrace.enter(40354);
        ConnUtils.forEach(listeners, ConnectionListener::onConnectStart);
        MethodTrace.exit(40354);
    }

    public void notifyConnectSuccess(ServerAddress session, long sid) {
        MethodTrace.enter(40355);
        // Stored before listeners run, so a listener calling getSession sees the new address.
        this.session = session;
        ConnUtils.forEach(listeners, start -> {
            MethodTrace.enter(40381);
            start.onConnectSuccess(session, sid);
            MethodTrace.exit(40381);
        });
        MethodTrace.exit(40355);
    }

    public void notifyConnectCanceled(ServerAddress session, long sid) {
        MethodTrace.enter(40356);
        ConnUtils.forEach(listeners, start -> {
            MethodTrace.enter(40380);
            start.onConnectCanceled(session, sid);
            MethodTrace.exit(40380);
        });
        MethodTrace.exit(40356);
    }

    public void notifyConnectFailed(Throwable cause, long sid) {
        MethodTrace.enter(40357);
        ConnUtils.forEach(listeners, start -> {
            MethodTrace.enter(40379);
            start.onConnectFailed(cause, sid);
            MethodTrace.exit(40379);
        });

        // Once listeners know of the failure, the retry goes to the strategy. reconnect returns
        // early if shutdown was requested or a connect is still in progress.
        reconnect("connect failed");
        MethodTrace.exit(40357);
    }

    protected void onChannelActive2(ChannelHandlerContext context) {
        MethodTrace.enter(40358);
        if (isShutdownRequested()) {
            MethodTrace.exit(40358);
            return;
        }
        // Each listener runs through runSafely, so an exception in one listener is logged and
        // reported without stopping the rest.
        ConnUtils.forEach(listeners, start -> fireChannelActive(start));
        MethodTrace.exit(40358);
    }

    private void fireChannelActive(ConnectionListener start) {
        MethodTrace.enter(40378);
        runSafely(start::onChannelActive);
        MethodTrace.exit(40378);
    }

    protected void onChannelInactive() {
        MethodTrace.enter(40359);
        if (isShutdownRequested()) {
            MethodTrace.exit(40359);
            return;
        }

        synchronized (this) {
            try {
                // The gid belongs to the dropped channel and is cleared before listeners run; from
                // then on buildRequestJson adds no gid, and matchesGid matches any packet.
                setGid("");
            } catch (Throwable t) {
                MethodTrace.exit(40359);
                throw t;
            }
        }

        ConnUtils.forEach(listeners, start -> fireChannelInactive(start));
        MethodTrace.exit(40359);
    }

    private void fireChannelInactive(ConnectionListener start) {
        MethodTrace.enter(40377);
        runSafely(start::onChannelInActive);
        MethodTrace.exit(40377);
    }

    protected void notifyExceptionCaught(Throwable cause) {
        MethodTrace.enter(40360);
        if (isShutdownRequested()) {
            MethodTrace.exit(40360);
            return;
        }

        // Listeners are called directly rather than through runSafely, because runSafely reports
        // into this method and would re-enter it on a failing onExceptionCaught. An exception
        // thrown here propagates to the caller.
        ConnUtils.forEach(listeners, start -> fireExceptionCaught(cause, start));

        MethodTrace.exit(40360);
    }

    /**
     * Dispatches {@link ConnectionListener#onUserEvent(Object)} to all
     * registered {@link ConnectionListener}s.
     *
     * @param event user event
     */
    public void dispatchUserEvent(Object event) {
        // Gives outside code the same shutdown check and per-listener isolation that pipeline user
        // events get.
        MethodTrace.enter(40361);
        notifyUserEvent(event);
        MethodTrace.exit(40361);
    }

    /**
     * Notify that user event was got.
     *
     * @param event user event.
     */
    protected void notifyUserEvent(final Object event) {
        MethodTrace.enter(40362);
        if (isShutdownRequested()) {
            MethodTrace.exit(40362);
            return;
        }

        // deliverUserEvent leads to fireUserEvent and then runSafely, so each listener is
        // isolated.
        ConnUtils.forEach(listeners, start -> deliverUserEvent(event, start));

        MethodTrace.exit(40362);
    }

    private void fireUserEvent(Object event, ConnectionListener start) {
        MethodTrace.enter(40374);
        runSafely(() -> {
            MethodTrace.enter(40375);
            start.onUserEvent(event);
            MethodTrace.exit(40375);
        });
        MethodTrace.exit(40374);
    }

    protected void notifyChannelRead(final Packet packet) {
        MethodTrace.enter(40363);
        if (isShutdownRequested()) {
            MethodTrace.exit(40363);
            return;
        }

        ConnUtils.forEach(listeners, start -> {
            fireChannelRead(packet, start);
        });
        MethodTrace.exit(40363);
    }

    private void fireChannelRead(Packet packet, ConnectionListener start) {
        MethodTrace.enter(40372);
        runSafely(() -> {
            MethodTrace.enter(40373);
            start.onChannelRead(packet);
            MethodTrace.exit(40373);
        });
        MethodTrace.exit(40372);
    }

    /**
     * Catches Exception but not Error. A caught exception is logged, then delivered to every
     * listener's onExceptionCaught, including the one that threw.
     */
    private void runSafely(Runnable command) {
        MethodTrace.enter(40364);
        try {
            command.run();
        } catch (Exception e) {
            ConnLog.logError("Connection", "exception caught", e);
            notifyExceptionCaught(e);
        }
        MethodTrace.exit(40364);
    }

    /**
     * Package-visible and static, so it needs no Connection instance.
     */
    static void fireExceptionCaught(Throwable cause, ConnectionListener start) {
        MethodTrace.enter(40376);
        start.onExceptionCaught(cause);
        MethodTrace.exit(40376);
    }

    /**
     * Empty hook. Its handlers sit between encoder and decoder, so inbound they see raw bytes and
     * outbound they see Packets not yet encoded.
     */
    protected void onConfigurePipeline(ChannelPipeline pipeline) {

    }

    /**
     * Empty hook. Its handlers sit between decoder and watch handler, so inbound they see decoded
     * Packets and must pass them on for listeners to receive them.
     */
    protected void onConfigurePipelineTail(ChannelPipeline pipeline) {

    }

    /**
     * Inner class so it can call the enclosing connection's notify methods. Each callback first
     * calls its superclass, which passes the event to the next handler, and then notifies
     * listeners.
     */
    class ConnectionHandler extends SimpleChannelInboundHandler {

        @Override
        public void channelRead0(io.netty.channel.ChannelHandlerContext ctx, Object packet) throws Exception {
            MethodTrace.enter(40282);
            // The cast relies on the decoder earlier in the pipeline producing Packet objects.
            handlePacket(ctx, (Packet) packet);
            MethodTrace.exit(40282);
        }

        @Override
        public void channelActive(ChannelHandlerContext ctx) throws Exception {
            MethodTrace.enter(40277);
            super.channelActive(ctx);
            onChannelActive2(ctx);
            MethodTrace.exit(40277);
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) throws Exception {
            MethodTrace.enter(40278);
            super.channelInactive(ctx);
            onChannelInactive();
            MethodTrace.exit(40278);
        }

        @Override
        public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
            MethodTrace.enter(40279);
            super.userEventTriggered(ctx, evt);
            notifyUserEvent(evt);
            MethodTrace.exit(40279);
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
            MethodTrace.enter(40280);
            super.exceptionCaught(ctx, cause);
            notifyExceptionCaught(cause);
            MethodTrace.exit(40280);
        }

        /**
         * Handles a packet received
         *
         * @param ctx    A ChannelHandlerContext instance.
         * @param packet The packet received.
         */
        protected void handlePacket(ChannelHandlerContext ctx, Packet packet) {
            MethodTrace.enter(40281);
            notifyChannelRead(packet);
            // Forwards the packet after listeners have seen it, so the read timeout handler after
            // this one also receives it.
            ctx.fireChannelRead(packet);
            MethodTrace.exit(40281);
        }

    }

    private ChannelInboundHandlerAdapter createWatchHandler() {
        MethodTrace.enter(40365);
        ConnectionHandler handler = new ConnectionHandler();
        MethodTrace.exit(40365);
        return handler;
    }

    /**
     * Fills each header field with fixed values, a fresh sequence number and an empty body. The
     * extra JSON starts with only long-uid; callers then set text or extend extraJson.
     */
    public Packet newPacket(UInt16 cmd) {
        MethodTrace.enter(40366);
        Packet packet = new Packet();
        packet.version = ResCodes.CODE_ZERO_B;
        packet.connUid = uid;
        packet.cmd = cmd;
        packet.order = ConnConfig.getOrder();
        packet.sequence = ConnUtils.nextSequence();
        packet.uid = validateChildOrder.fromLong(0);
        packet.rescode = ResCodes.CODE_ZERO_A;
        packet.body = Packet.EMPTY_BYTES;
        packet.mark = Marks.DEFAULT;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("long-uid", userSession.uid);
        } catch (JSONException e) {
            // The checked JSONException is rethrown unchecked, so callers need not handle it.
            RuntimeException exception = new RuntimeException("impossible", e);
            MethodTrace.exit(40366);
            throw exception;
        }
        packet.extraJson = jsonObject.toString();
        MethodTrace.exit(40366);
        return packet;
    }

    /**
     * Puts the {uid, bus_buf} JSON into the packet's text and writes it; returns null whenever
     * writePacket fails before writing.
     */
    public Future<Void> sendRequest(UInt16 cmd, JSONObject data, SendCallback callback) {
        MethodTrace.enter(40367);
        String json = buildRequestJson(data);

        Packet packet = newPacket(cmd);
        packet.text = json;
        Future<Void> future = writePacket(packet, callback);
        MethodTrace.exit(40367);
        return future;
    }

    /**
     * Failures found before the write call the callback on the calling thread and return null.
     * Otherwise the callback runs later from the write future's listener. For example, with no
     * active channel the caller gets onFailure(-1, ...) and a null future.
     */
    public Future<Void> writePacket(Packet packet, SendCallback callback) {
        MethodTrace.enter(40368);
        Channel channel = channelManager.getActiveChannel();
        if (null == channel) {
            callback.onFailure(-1, new InkeConnException("connect is not alive"));
            MethodTrace.exit(40368);
            return null;
        }

        // Netty sets isWritable to false once the outbound buffer passes its high-water mark, so
        // the packet is refused rather than queued.
        if (!channel.isWritable()) {
            callback.onFailure(-3, new InkeConnException("connection is not isWritable"));
            MethodTrace.exit(40368);
            return null;
        }

        try {
            ChannelFuture future = channel.writeAndFlush(packet)
                    .addListener(writeFuture -> {
                        onWriteComplete(callback, writeFuture);
                    });

            MethodTrace.exit(40368);
            return future;
        } catch (Exception e) {
            callback.onFailure(-2, e);
        }
        MethodTrace.exit(40368);
        return null;
    }

    /**
     * A cancelled write is silent: neither onSuccess nor onFailure runs.
     */
    static void onWriteComplete(Connection.SendCallback callback, io.netty.util.concurrent.Future future) throws Exception {
        MethodTrace.enter(40371);
        if (future.isCancelled()) {
            MethodTrace.exit(40371);
            return;
        }

        if (future.isSuccess()) {
            callback.onSuccess();
            MethodTrace.exit(40371);
            return;
        } else {
            callback.onFailure(-2, future.cause());
        }
        MethodTrace.exit(40371);
    }

    /**
     * gid and clientId are written into the caller's own data object, and only when data is
     * non-null and a gid is set. For example, gid "g1" with data {"a":1} gives
     * {"uid":…,"bus_buf":{"a":1,"gid":"g1","clientId":…}}. With null data, org.json's put removes
     * the key, so bus_buf is left out.
     */
    public String buildRequestJson(JSONObject data) {
        MethodTrace.enter(40369);
        String json;
        try {
            if (null != data) {
                if (!TextUtils.isEmpty(gid)) {
                    data.put("gid", gid);
                    data.put("clientId", ConnUtils.getOrCreateToken(userSession.uid));
                }
            }
            JSONObject req = new JSONObject();
            req.put("uid", userSession.uid);
            req.put("bus_buf", data);
            json = req.toString();
        } catch (JSONException e) {
            RuntimeException x = new RuntimeException("impossible", e);
            MethodTrace.exit(40369);
            throw x;
        }
        MethodTrace.exit(40369);
        return json;
    }

    /**
     * The array variant adds no gid or clientId; the array goes into bus_buf as given.
     */
    public String buildRequestJson(JSONArray data) {
        MethodTrace.enter(40370);
        String json;
        try {
            JSONObject req = new JSONObject();
            req.put("uid", userSession.uid);
            req.put("bus_buf", data);
            json = req.toString();
        } catch (JSONException e) {
            RuntimeException x = new RuntimeException("impossible", e);
            MethodTrace.exit(40370);
            throw x;
        }
        MethodTrace.exit(40370);
        return json;
    }

    /**
     * Sends the event to a single listener through runSafely, without the shutdown check that
     * notifyUserEvent performs.
     */
    public void deliverUserEvent(Object event, ConnectionListener listener) {
        fireUserEvent(event, listener);
    }

}
