package com.galleza.windmoon;

import com.wellara.conn.core.uint.UInt16;

import io.netty.bootstrap.Bootstrap;

import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

// Names the second connection core (ConnFacade, ConnectionCore, ConnectionConfig, ConnectionHolder,
// loadInitial, ThrottledChannelHandler, IdentityValidationHandler) calls and no file holds, written
// from those callers with only the members they call.

/** Makes a session's connection (ConnectionConfig.factory). */
interface ConnectionFactory {
    Connection snapshot(HandshakeChallenge options);
}

/** The connection ConnectionConfig's default factory and ConnFacade's builder make; its app id is the configured order. */
class ConnectionManagerImpl extends Connection {
    ConnectionManagerImpl(HandshakeChallenge session) {
        super(session, UInt16.of((int) ConnectionCore.getOrder().toLong()));
    }
}

/** The default factory's connect strategy: SimpleConnectStrategy, logging each attempt under its tag. */
class ConnectionStats extends SimpleConnectStrategy {
    private final String tag;

    ConnectionStats(String tag) {
        this.tag = tag;
    }

    @Override
    public void connect(Bootstrap bootstrap, Connection connection) {
        ConnLog.logInfo(tag, "connect");
        super.connect(bootstrap, connection);
    }
}

/** ConnFacade's builder's first listener (alternate or standard); its callers say no more, so they keep the listener defaults. */
class StandardHandler implements ConnectionListener {
}

class AlternateHandler implements ConnectionListener {
}

/** A channel ConnFacade keeps by name; ConnectionHolder subscribes the kept ones again on a new connection. */
class ChannelSubscription {
    final String name;
    volatile boolean subscribed;

    ChannelSubscription(String name) {
        this.name = name;
    }

    void subscribe() {
        subscribed = true;
    }

    void unsubscribe() {
        subscribed = false;
    }
}

/** A reconnect strategy that keeps the connection it is set on. */
abstract class BaseChannelHandler implements ConnectionStrategy {
    private volatile Connection channel;

    @Override
    public void setChildren(Connection connection) {
        channel = connection;
    }

    protected Connection getChannel() {
        return channel;
    }
}

/** The identity check's commands. No file gives their codes; these are free ones (the stand-in server sends neither). */
final class MessageCommands {
    static final UInt16 VALIDATE_REQUEST = UInt16.of(16420);
    static final UInt16 VALIDATE_RESPONSE = UInt16.of(16421);
}

/** What the configured signer (ConnectionConfig.signer) signs: the crypto object of the server's identity check. */
class SignInput {
    final JSONObject crypto;

    private SignInput(JSONObject crypto) {
        this.crypto = crypto;
    }

    static SignInput parse(JSONObject crypto) {
        return crypto == null ? null : new SignInput(crypto);
    }
}

final class ProtocolUtils {
    /** Hands the message text, read as JSON, to the consumer; text that is not JSON hands on nothing. */
    static void parseAndDispatch(String text, Consumer<JSONObject> consumer) {
        JSONObject json;
        try {
            json = new JSONObject(text);
        } catch (JSONException | NullPointerException e) {
            ConnLog.logError("ProtocolUtils", "not JSON: " + text, e);
            return;
        }
        consumer.accept(json);
    }
}

/** The channel events a connection listener only logs. */
final class ChannelListenerLogger {
    private static void log(Object listener, String event) {
        ConnLog.logDebug(listener.getClass().getSimpleName(), event);
    }

    static void logChannelActive(Object l) { log(l, "channel active"); }
    static void logChannelInactive(Object l) { log(l, "channel inactive"); }
    static void logChannelRead(Object l, Packet p) { log(l, "read " + p); }
    static void logConnectStart(Object l) { log(l, "connect start"); }
    static void logConnectSuccess(Object l, ServerAddress a, long ms) { log(l, "connected " + a + " in " + ms + " ms"); }
    static void logConnectCanceled(Object l, ServerAddress a, long ms) { log(l, "connect canceled " + a + " after " + ms + " ms"); }
    static void logConnectFailure(Object l, Throwable t, long ms) { log(l, "connect failed after " + ms + " ms: " + t); }
    static void logUserEvent(Object l, Object e) { log(l, "user event " + e); }
    static void logExceptionCaught(Object l, Throwable t) { log(l, "exception " + t); }
    static void logShutdown(Object l) { log(l, "shutdown"); }
}
