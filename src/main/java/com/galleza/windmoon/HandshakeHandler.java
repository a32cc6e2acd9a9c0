/*
 * Runs the encryption handshake over a connection and holds the resulting stream cipher.
 * startHandshake sends a request whose token becomes the key for decrypting the reply. It also
 * arms a read timeout that dispatches a TimeoutEvent if no reply arrives. onChannelRead routes the
 * reply to setupCipher, which builds an RC4 cipher from the decrypted JSON. Result codes for an
 * expired RSA key, a server reboot or an expired RC4 key lead to a throttled re-handshake. encrypt
 * and decrypt run bytes through that cipher once it exists, and leave them unchanged before then.
 */
package com.galleza.windmoon;

import android.text.TextUtils;

import com.wellara.conn.core.crypto.RsaKey;
import com.wellara.conn.core.uint.UInt16;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.util.ReferenceCountUtil;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class HandshakeHandler implements ConnectionListener {

    private static final String TAG = "Handshake";

    /**
     * Throttles reHandshake so that repeated failures or server codes do not send handshake
     * requests back to back; it is reset on each response and on shutdown.
     */
    private final RetryBackoff retryTimer;
    /**
     * Timer armed by startHandshake and cancelled when a response arrives or on shutdown; its
     * timeout is the configured read timeout in milliseconds.
     */
    private final TimeoutTask repeatingTask;

    private final Connection connection;
    private volatile Rc4Cipher cipher;
    /**
     * Token of the latest request; both the handshake reply and the new RSA key payload are
     * decrypted with it.
     */
    private volatile String keyInfo;
    /**
     * Start time of the latest handshake, used for the elapsed time reported in
     * HandshakeResultEvent.
     */
    private volatile long lastHandshakeTime;

    private final UInt16 messageId;

    public HandshakeHandler(Connection connection, UInt16 messageId) {
        MethodTrace.enter(40858);
        retryTimer = new RetryBackoff(
                400,
                1.5f,
                2 * 1000
        );
        repeatingTask = new TimeoutTask(
                ConnConfig.getExecutor(),
                ConnConfig.getReadTimeout(),
                TimeUnit.MILLISECONDS
        );
        lastHandshakeTime = ConnUtils.now();
        keyInfo = "";

        this.connection = connection;
        this.messageId = messageId;
        MethodTrace.exit(40858);
    }

    @Override
    public void onChannelRead(Packet packet) {
        MethodTrace.enter(40861);
        // A reply to the handshake command wins over any result code; packets matching none of
        // these branches are ignored here.
        if (packet.cmd.equals(messageId)) {
            onHandshakeResponse(packet);
        } else if (packet.rescode.equals(ResCodes.CODE_113)) {
            onRsaKeyExpired(packet);
        } else if (packet.rescode.equals(ResCodes.CODE_114)) {
            reHandshake("server reboot");
        } else if (packet.rescode.equals(ResCodes.CODE_115)) {
            reHandshake("rc4 expired");
        }
        MethodTrace.exit(40861);
    }

    private void onHandshakeResponse(Packet packet) {
        MethodTrace.enter(40863);
        ConnLog.logInfo(TAG, "handshake response: " + packet);

        retryTimer.reset();

        // Cancelling before the check means a failed reply does not also trigger a timeout event.
        repeatingTask.cancel();
        if (ConnUtils.matchesKey(packet)) {
            setupCipher(packet);
        } else {
            ConnLog.logWarning(TAG, "handshake failed, retry: " + packet.rescode);
            reHandshake("handshake failed");
        }

        long now = ConnUtils.now();
        // Dispatched for both outcomes; elapsed is measured from the latest startHandshake, e.g. a
        // request at 1000 and a reply at 1250 reports 250.
        connection.dispatchUserEvent(new HandshakeResultEvent(ConnUtils.matchesKey(packet), packet.rescode, now - lastHandshakeTime));
        MethodTrace.exit(40863);
    }

    private void setupCipher(Packet packet) {
        MethodTrace.enter(40864);
        final String response = ConnUtils.decodeUtf8(
                Rc4.rc4Crypt(packet.body, keyInfo)
        );
        HandshakeResponse connected = HandshakeResponse.fromJson(response);
        // The field is volatile, so encrypt and decrypt on other threads pick up the new cipher
        // without locking.
        this.cipher = new Rc4Cipher(connected.key);
        MethodTrace.exit(40864);
    }

    private void onRsaKeyExpired(Packet packet) {
        MethodTrace.enter(40865);
        final String newKeyJson = ConnUtils.decodeUtf8(
                Rc4.rc4Crypt(packet.body, keyInfo)
        );

        ConnLog.logWarning(TAG, "rsa key 过期, new key: " + newKeyJson);

        final RsaKey newRsaKey = RsaKey.fromJson(newKeyJson);
        // The store is updated before the retry is scheduled, so the new key is in place by the
        // time startHandshake runs again.
        ConnConfig.getRsaKeyStore().update(newRsaKey);

        reHandshake("rsa key expired");
        MethodTrace.exit(40865);
    }

    private void reHandshake(String reason) {
        MethodTrace.enter(40866);
        ConnLog.logInfo(TAG, "reHandshake for reason: " + reason);
        // Goes through the backoff timer rather than calling startHandshake directly.
        retryTimer.throttle(ConnConfig.getExecutor(), this::startHandshake);
        MethodTrace.exit(40866);
    }

    public void startHandshake() {
        MethodTrace.enter(40867);
        lastHandshakeTime = ConnUtils.now();
        ConnLog.logInfo(TAG, "handshake");
        final Packet packet = buildHandshakePacket();
        connection.writePacket(packet, new Connection.SendCallback() {
            @Override
            public void onFailure(int code, Throwable cause) {
                MethodTrace.enter(40841);
                ConnLog.logError(TAG, "send handshake request fail, code:" + code, cause);
                MethodTrace.exit(40841);
            }

            @Override
            public void onSuccess() {
                MethodTrace.enter(40842);
                ConnLog.logInfo(TAG, "send handshake request success");
                MethodTrace.exit(40842);
            }
        });
        // Armed whatever the write callback later reports, so a failed send still ends in a
        // TimeoutEvent unless a reply cancels it first.
        repeatingTask.schedule(this::onHandshakeTimeout);
        MethodTrace.exit(40867);
    }

    private void onHandshakeTimeout() {
        MethodTrace.enter(40875);
        connection.dispatchUserEvent(new TimeoutEvent(
                0,
                repeatingTask.getTimeout()
        ));
        MethodTrace.exit(40875);
    }

    @Override
    public void onShutdown() {
        MethodTrace.enter(40869);
        // Stops any pending timeout and clears the backoff state.
        repeatingTask.cancel();
        retryTimer.reset();
        MethodTrace.exit(40869);
    }

    private Packet buildHandshakePacket() {
        MethodTrace.enter(40871);
        final Packet packet = connection.newPacket(messageId);
        addReAckFlag(packet);

        final HandshakeRequest body = new HandshakeRequest(connection.getUserSession());
        // the request's token is the key used to decrypt the handshake response
        keyInfo = body.token;

        // The body is serialised into a heap buffer and copied into a byte array sized to the
        // readable bytes; the buffer is released in finally even if writeTo throws.
        final ByteBuf buffer = Unpooled.buffer();
        try {
            body.writeTo(buffer);
            int readableBytes = buffer.readableBytes();
            byte[] byteArray = new byte[readableBytes];
            buffer.readBytes(byteArray);
            packet.body = byteArray;
            packet.bodyLength = UInt16.of(readableBytes);
        } finally {
            buffer.clear();
            ReferenceCountUtil.release(buffer);
            MethodTrace.exit(40871);
        }
        return packet;
    }

    private void addReAckFlag(Packet packet) {
        MethodTrace.enter(40872);
        try {
            final String extra = packet.extraJson;
            final JSONObject obtainJson;
            // An empty or null extra starts a fresh object; otherwise the flag is merged into the
            // existing JSON.
            if (TextUtils.isEmpty(extra)) {
                obtainJson = new JSONObject();
            } else {
                obtainJson = new JSONObject(extra);
            }
            obtainJson.put("re-ack", "true");
            packet.extraJson = obtainJson.toString();
        } catch (Exception ex) {
            ConnLog.logError(TAG, "添加re-ack发生异常", ex);
        }
        MethodTrace.exit(40872);
    }

    public byte[] encrypt(byte[] readyToSend) {
        MethodTrace.enter(40873);
        // Read once into a local so a concurrent setupCipher cannot swap the cipher mid-call;
        // before the first successful handshake the input array is returned as is.
        Rc4Cipher current = cipher;
        byte[] data;
        if (current != null) {
            data = current.decode(readyToSend);
        } else {
            data = readyToSend;
        }
        MethodTrace.exit(40873);
        return data;
    }

    public byte[] decrypt(byte[] messageReceived) {
        MethodTrace.enter(40874);
        // Same snapshot rule as encrypt: received bytes pass through untouched until a cipher
        // exists.
        Rc4Cipher current = cipher;
        byte[] data;
        if (current != null) {
            data = current.xor(messageReceived);
        } else {
            data = messageReceived;
        }
        MethodTrace.exit(40874);
        return data;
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
    public void onUserEvent(Object event) {
        ConnectionListenerDefaults.logUserEvent(this, event);
    }

    @Override
    public void onExceptionCaught(Throwable cause) {
        ConnectionListenerDefaults.logExceptionCaught(this, cause);
    }

    @Override
    public void onConnectStart() {
        ConnectionListenerDefaults.logConnectStart(this);
    }

    @Override
    public void onConnectSuccess(ServerAddress context, long elapsed) {
        ConnectionListenerDefaults.logConnectSuccess(this, context, elapsed);
    }

    @Override
    public void onConnectCanceled(ServerAddress context, long elapsed) {
        ConnectionListenerDefaults.logConnectCanceled(this, context, elapsed);
    }

    @Override
    public void onConnectFailed(Throwable cause, long elapsed) {
        ConnectionListenerDefaults.logConnectFailure(this, cause, elapsed);
    }
}
