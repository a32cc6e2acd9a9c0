/*
 * Builds a handshake request for a challenge and serialises it. The constructor fixes command id
 * 1, a header from the configured public id, a random 8-character token and a body derived from
 * the challenge nonce, each stored as UTF-8 bytes with a UInt16 length. writeTo then emits the
 * command id and header unchanged, followed by the length-prefixed body and token after they pass
 * through ConnManager's sign.
 */
package com.galleza.windmoon;

import com.wellara.conn.core.uint.UInt16;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.util.ReferenceCountUtil;

import java.nio.charset.Charset;
import java.util.Locale;

class HandshakeRequest {
    private static final UInt16 commandType;
    private static final Charset charset;
    private UInt16 commandId;
    private RequestHeader header;
    String token;
    private byte[] tokenBytes;
    private UInt16 tokenLength;
    private byte[] bodyBytes;
    private UInt16 bodyLength;

    static {
        Trace.enter(41203);
        commandType = UInt16.of(1);
        charset = Charset.forName("utf-8");
        Trace.exit(41203);
    }

    HandshakeRequest(HandshakeChallenge nonce) {
        Trace.enter(41200);
        this.commandId = commandType;
        this.header = RequestHeader.create(ConnManager.getInstance().getConfig().publicId);
        this.token = ConnUtils.randomString(8);
        this.tokenBytes = this.token.getBytes(charset);
        this.tokenLength = UInt16.of(this.tokenBytes.length);
        // The body is the lower-case digest text of the nonce's decimal form plus the suffix, so
        // one nonce always gives the same body while the token changes per request.
        this.bodyBytes = signValue(nonce.nonce).getBytes(charset);
        this.bodyLength = UInt16.of(this.bodyBytes.length);
        Trace.exit(41200);
    }

    // Lower-case MD5 of the value joined with the signing salt.
    private static String signValue(long nonce) {
        Trace.enter(41201);
        String signData = String.valueOf(nonce) + "::SIGN_SALT_PLACEHOLDER";
        String sign = ConnUtils.md5(signData).toLowerCase(Locale.ENGLISH);
        Trace.exit(41201);
        return sign;
    }

    // Writes command id and header as-is, then the signed block of
    // length-prefixed body and token.
    void writeTo(ByteBuf buf) {
        Trace.enter(41202);
        this.commandId.write(buf);
        this.header.write(buf);
        // Capacity covers both two-byte length prefixes plus the payloads; an 8-byte token and a
        // 32-byte body give 2+2+8+32 = 44.
        ByteBuf byteBuf = Unpooled.buffer(((2 + 2) + this.tokenBytes.length) + this.bodyBytes.length);
        try {
            this.bodyLength.write(byteBuf);
            byteBuf.writeBytes(this.bodyBytes);
            this.tokenLength.write(byteBuf);
            byteBuf.writeBytes(this.tokenBytes);
            // Only the signed copy reaches buf; the temporary buffer is cleared and released in
            // finally even when signing throws.
            byte[] bytes = new byte[byteBuf.readableBytes()];
            byteBuf.readBytes(bytes);
            buf.writeBytes(ConnManager.getInstance().sign(bytes));
        } finally {
            byteBuf.clear();
            ReferenceCountUtil.release(byteBuf);
            Trace.exit(41202);
        }
    }
}
