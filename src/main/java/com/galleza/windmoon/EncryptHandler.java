package com.galleza.windmoon;

import android.text.TextUtils;

import com.wellara.conn.core.uint.UInt16;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOutboundHandlerAdapter;
import io.netty.channel.ChannelPromise;

import java.util.Arrays;
import java.util.List;

/**
 * 消息加密
 *
 */

public class EncryptHandler extends ChannelOutboundHandlerAdapter implements updateLayoutStateToFillStart {

    /**
     * Heartbeat, sync and login requests are always sent unencrypted.
     */
    private static final List<UInt16> skipCommands;

    static {
        Trace.enter(40455);
        skipCommands = Arrays.asList(
                Commands.CMD_HEARTBEAT_REQ,
                Commands.CMD_SYNC_REQ,
                Commands.CMD_LOGIN_REQ
        );
        Trace.exit(40455);
    }

    private final MessageCipher<byte[], byte[]> cipher;
    private final NetConnection connection;

    public EncryptHandler(NetConnection connection, MessageCipher<byte[], byte[]> cipher) {
        this.connection = connection;
        this.cipher = cipher;
    }

    /**
     * encrypt
     */
    @Override
    public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) throws Exception {
        Trace.enter(40453);

        // Anything that is not a Packet passes through unchanged.
        if (msg instanceof Packet) {
            encryptState((Packet) msg);
        }
        // The packet is passed on even when encryption failed, carrying whatever body it had
        // before the cipher ran.
        super.write(ctx, msg, promise);
        Trace.exit(40453);
    }

    private void encryptState(Packet msg) {
        Trace.enter(40454);

        // Every early return must call Trace.exit itself to match the enter above.
        if (skipCommands.contains(msg.cmd)) {
            Trace.exit(40454);
            return;
        }

        // Text is used only when there is no body. It is converted to UTF-8 bytes before
        // encryption.
        if (CommonUtils.isEmpty(msg.body) && !TextUtils.isEmpty(msg.text)) {
            msg.body = CommonUtils.encodeUtf8(msg.text);
        }

        if (CommonUtils.isEmpty(msg.body)) {
            Trace.exit(40454);
            return;
        }

        try {
            // The body is replaced in place, so writing the same Packet again would encrypt it
            // twice.
            msg.body = cipher.apply(msg.body);
        } catch (Exception e) {
            Logger.logError("MsgEncrypt", "encrypt", e);
            connection.onEncryptFailure(new EncryptFailure(e, msg));
        }
        Trace.exit(40454);
    }

    public static class EncryptFailure {
        public final Throwable cause;
        public final Packet state;

        EncryptFailure(Throwable cause, Packet msg) {
            this.cause = cause;
            this.state = msg;
        }
    }
}
