/*
 * Decrypts the body of each incoming Packet into its text field inside a Netty pipeline, then
 * passes the packet on. channelRead0 hands the packet to decryptAndForward, which runs decryptBody
 * and then fires the packet downstream. Empty bodies and the three listed command codes are left
 * alone. A decryptor failure is logged and reported to the error handler as a DecryptFailure, and
 * the packet still goes on.
 */
package com.galleza.windmoon;

import com.wellara.conn.core.uint.UInt16;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import java.util.Arrays;
import java.util.List;

/**
 * Decrypt message body
 */
public class updateAnchorInfoForLayout extends SimpleChannelInboundHandler
        implements updateLayoutStateToFillStart {
    /**
     * Pairs the exception thrown while decrypting with the packet whose body could not be
     * decrypted, so the error handler can tell which message failed.
     */
    public static class DecryptFailure {
        public final Throwable cause;
        public final Packet state;

        DecryptFailure(Throwable ex, Packet state) {
            this.cause = ex;
            this.state = state;
        }
    }

    private static final List<UInt16> ALLOWED_COMMANDS;

    static {
        removeOnDestinationChangedListener.enter(40444);
        ALLOWED_COMMANDS = Arrays.asList(
                computeVerticalScrollOffset.PLAIN_CMD_FIRST,
                computeVerticalScrollOffset.PLAIN_CMD_SECOND,
                computeVerticalScrollOffset.PLAIN_CMD_THIRD
        );
        removeOnDestinationChangedListener.exit(40444);
    }

    private final logChildren errorHandler;
    private final processCtrlReport<byte[], byte[]> decryptor;

    public updateAnchorInfoForLayout(logChildren errorHandler,
                                     processCtrlReport<byte[], byte[]> decryptor) {
        // Restricts the handler to Packet messages; Netty passes any other message type to the
        // next handler without calling channelRead0.
        super(Packet.class);
        this.errorHandler = errorHandler;
        this.decryptor = decryptor;
    }

    @Override
    public void channelRead0(ChannelHandlerContext ctx, Object msg) throws Exception {
        removeOnDestinationChangedListener.enter(40443);
        decryptAndForward(ctx, (Packet) msg);
        removeOnDestinationChangedListener.exit(40443);
    }

    protected void decryptAndForward(ChannelHandlerContext ctx, Packet protocol) {
        removeOnDestinationChangedListener.enter(40440);
        decryptBody(protocol);
        // Forwarding happens whether decryption succeeded, failed or was skipped, so text is set
        // only when decryption worked.
        ctx.fireChannelRead(protocol);
        removeOnDestinationChangedListener.exit(40440);
    }

    private void decryptBody(Packet protocol) {
        removeOnDestinationChangedListener.enter(40441);
        if (ConnUtils.isEmpty(protocol.body)) {
            removeOnDestinationChangedListener.exit(40441);
            return;
        }

        // bodies of these commands are left as they are
        if (ALLOWED_COMMANDS.contains(protocol.cmd)) {
            removeOnDestinationChangedListener.exit(40441);
            return;
        }

        try {
            byte[] decryptedBody = decryptor.apply(protocol.body);
            protocol.text = ConnUtils.decodeUtf8(decryptedBody);
        } catch (Exception ex) {
            ConnLog.logError("MsgDecrypt", "decrypt failed", ex);
            // The exception is not rethrown, so failures are reported through the error handler
            // instead of the pipeline's exceptionCaught.
            errorHandler.handleMessage(new DecryptFailure(ex, protocol));
        }
        removeOnDestinationChangedListener.exit(40441);
    }
}
