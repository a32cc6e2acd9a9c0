/*
 * Answers identity challenges that the server sends over a connection. onChannelRead routes
 * VALIDATE_REQUEST packets to validateIdentity. That method parses the packet text into a
 * SignInput, signs it, and sends the user's uid and the signature back as VALIDATE_RESPONSE.
 * Incoming VALIDATE_RESPONSE packets are only logged. The send callback and all other listener
 * events only log, through ConnLog or ChannelListenerLogger.
 */
package com.galleza.windmoon;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

public class IdentityValidationHandler implements ConnectionListener {

    /**
     * Used both to send the reply and to read the current user session's uid.
     */
    private final Connection client;

    public IdentityValidationHandler(Connection client) {
        this.client = client;
    }

    @Override
    public void onChannelRead(Packet msg) {
        MethodTrace.enter(41452);
        // Any command other than these two passes through untouched.
        if (MessageCommands.VALIDATE_REQUEST.equals(msg.cmd)) {
            ConnLog.logInfo("Validate", "服务端发起身份验证");
            validateIdentity(msg);
        } else if (MessageCommands.VALIDATE_RESPONSE.equals(msg.cmd)) {
            ConnLog.logInfo("Validate", "接收到服务器身份验证结果: " + msg);
        }
        MethodTrace.exit(41452);
    }


    private void validateIdentity(Packet msg) {
        MethodTrace.enter(41454);
        try {
            // A failure while parsing, signing or building the JSON lands in the catch below and
            // is logged, and then no reply is sent.
            final JSONObject payload = buildRequest(createSigner(msg));
            client
                    .sendRequest(
                            MessageCommands.VALIDATE_RESPONSE, payload,
                            new Connection.SendCallback() {
                                // Both outcomes are only logged, and nothing is retried.
                                @Override
                                public void onFailure(int errorCode, Throwable t) {
                                    MethodTrace.enter(41450);
                                    ConnLog.logError("Validate", "身份验证回执消息发送失败:" + errorCode, t);
                                    MethodTrace.exit(41450);
                                }

                                @Override
                                public void onSuccess() {
                                    MethodTrace.enter(41451);
                                    ConnLog.logInfo("Validate", "身份验证回执消息发送成功");
                                    MethodTrace.exit(41451);
                                }
                            });
        } catch (Exception err) {
            ConnLog.logError("Validate", "responseValidate", err);
        }
        MethodTrace.exit(41454);
    }

    private SignInput createSigner(Packet msg) {
        MethodTrace.enter(41455);
        // The parser hands results to a callback, so the lambda stores its result in this holder.
        // compareAndSet keeps the first non-null SignInput if the callback fires more than once.
        AtomicReference<SignInput> ref = new AtomicReference<>(null);
        ProtocolUtils.parseAndDispatch(msg.text, cryptoObject ->
        {
            MethodTrace.enter(41457);
            ref.compareAndSet(null, SignInput.parse(cryptoObject));
            MethodTrace.exit(41457);
        });
        final SignInput res = ref.get();
        // A null here means the callback never ran or parsing yielded null. checkState is given
        // that condition before the value is returned.
        ConnUtils.checkState(res != null, "解析crypto失败");
        MethodTrace.exit(41455);
        return res;
    }

    private JSONObject buildRequest(SignInput signer) throws JSONException {
        MethodTrace.enter(41456);
        final JSONObject res = new JSONObject();
        // The payload holds exactly two keys: uid and sign.
        res.put("uid", client.getUserSession().uid);
        res.put("sign", ConnectionCore.sign(signer));
        MethodTrace.exit(41456);
        return res;
    }

    @Override
    public void onChannelActive() {
        // Lifecycle and connection events are only logged and do not affect validation.
        ChannelListenerLogger.logChannelActive(this);
    }

    @Override
    public void onChannelInActive() {
        ChannelListenerLogger.logChannelInactive(this);
    }

    @Override
    public void onConnectStart() {
        ChannelListenerLogger.logConnectStart(this);
    }

    @Override
    public void onConnectSuccess(ServerAddress ctx, long durationMills) {
        ChannelListenerLogger.logConnectSuccess(this, ctx, durationMills);
    }

    @Override
    public void onConnectCanceled(ServerAddress ctx, long durationMills) {
        ChannelListenerLogger.logConnectCanceled(this, ctx, durationMills);
    }

    @Override
    public void onConnectFailed(Throwable err, long durationMills) {
        ChannelListenerLogger.logConnectFailure(this, err, durationMills);
    }

    @Override
    public void onUserEvent(Object e) {
        ChannelListenerLogger.logUserEvent(this, e);
    }

    @Override
    public void onExceptionCaught(Throwable throwable) {
        ChannelListenerLogger.logExceptionCaught(this, throwable);
    }

    @Override
    public void onShutdown() {
        ChannelListenerLogger.logShutdown(this);
    }
}
