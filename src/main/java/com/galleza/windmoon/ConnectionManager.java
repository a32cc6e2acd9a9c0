package com.galleza.windmoon;

import android.app.Application;

import com.wellara.conn.adapter.track.TrackCa;
import com.wellara.conn.core.uint.UInt16;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelPipeline;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * The app's long connection: set up when the app is ready, opened for the account on login
 * (handshake, then sign-in), shut on logout. Servers come from ConnConfig's host settings.
 */
public final class ConnectionManager {
    private static final ConnectionManager INSTANCE = new ConnectionManager();

    private final Config config = new Config();
    private volatile UInt16 appId = UInt16.of(0);

    public static ConnectionManager getInstance() {
        return INSTANCE;
    }

    public Config getConfig() {
        return config;
    }

    /** The DNS config URL is the HTTP layer's; the connection's servers come from ConnConfigManager. */
    public static void start(Application app, int appId, String dnsConfigUrl) {
        INSTANCE.appId = UInt16.of(appId);
        ConnConfig.setOrder(appId);
        ConnConfig.setExtraJson(() -> new JSONObject(Collections.singletonMap("appid", appId)));
        // The pushes read on the connection are the pass-through pushes of its channel ("3", 长链接).
        EventPublisher.getInstance().subscribe((publisher, json) -> PassThroughPushCenter.handlePushMessage(String.valueOf(json), "3"));
    }

    public static synchronized void setAccountId(int uid) {
        reset();
        Connection connection = new LongConnection(new HandshakeChallenge(uid, System.currentTimeMillis()), INSTANCE.appId);
        INSTANCE.config.connection = connection;
        connection.connect("login " + uid);
    }

    public static synchronized void reset() {
        Connection connection = INSTANCE.config.connection;
        INSTANCE.config.connection = null;
        if (connection != null) {
            connection.shutdown();
        }
    }

    public static final class Config {
        private volatile Connection connection;

        public Connection getConnection() {
            return connection;
        }
    }

    /**
     * A Connection that handshakes as soon as its channel is up (then its Signer signs in through
     * the login client), encrypts what it writes with the handshake's key and decrypts what it
     * reads (both but for the plain commands).
     */
    static final class LongConnection extends Connection implements NetConnection {
        private static final List<UInt16> PLAIN = Arrays.asList(
                Commands.CMD_HEARTBEAT_REQ, Commands.CMD_SYNC_REQ, Commands.CMD_LOGIN_REQ);

        private final HandshakeHandler handshake;

        LongConnection(HandshakeChallenge challenge, UInt16 appId) {
            super(challenge, appId);
            handshake = new HandshakeHandler(this, Commands.CMD_LOGIN_REQ);
            addListener(handshake);
            addListener(loginClient);
            addListener(MsgDispatcher.getInstance());
            addListener(PushMessageHandler.getInstance().setChannel(this));
            addListener(new ConnectionStatistics("Connection"));
            addListener(new TrackCa());
        }

        @Override
        protected void onChannelActive2(ChannelHandlerContext context) {
            super.onChannelActive2(context);
            handshake.startHandshake();
        }

        @Override
        protected void onConfigurePipeline(ChannelPipeline pipeline) {
            pipeline.addLast("inke-Encrypt", new EncryptHandler(this, handshake::encrypt));
        }

        @Override
        protected void onConfigurePipelineTail(ChannelPipeline pipeline) {
            pipeline.addLast("inke-Decrypt", new Decrypt());
        }

        @Override
        public void onEncryptFailure(EncryptHandler.EncryptFailure failure) {
            dispatchUserEvent(failure);
        }

        private final class Decrypt extends ChannelInboundHandlerAdapter implements updateLayoutStateToFillStart {
            @Override
            public void channelRead(ChannelHandlerContext ctx, Object msg) {
                if (msg instanceof Packet) {
                    Packet packet = (Packet) msg;
                    if (!ConnUtils.isEmpty(packet.body) && !PLAIN.contains(packet.cmd)) {
                        try {
                            packet.text = ConnUtils.decodeUtf8(handshake.decrypt(packet.body));
                        } catch (Exception e) {
                            ConnLogger.logError("MsgDecrypt", "decrypt failed", e);
                            dispatchUserEvent(new MessageDecryptor.DecryptFailure(e, packet));
                        }
                    }
                }
                ctx.fireChannelRead(msg);
            }
        }
    }
}
