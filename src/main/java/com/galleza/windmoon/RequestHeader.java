package com.galleza.windmoon;

import com.wellara.conn.core.uint.UInt16;

import io.netty.buffer.ByteBuf;

/**
 * The handshake request's plain header: the id of the RSA public key its signed block uses
 * (0 while the server has sent none).
 */
class RequestHeader {
    private final UInt16 publicId;

    private RequestHeader(UInt16 publicId) {
        this.publicId = publicId;
    }

    static RequestHeader create(int publicId) {
        return new RequestHeader(UInt16.of(publicId));
    }

    void write(ByteBuf buf) {
        publicId.write(buf);
    }
}
