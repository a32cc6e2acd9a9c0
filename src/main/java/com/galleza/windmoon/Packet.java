package com.galleza.windmoon;

import com.wellara.conn.core.uint.UInt16;

import java.nio.charset.Charset;

/**
 * One frame of the long connection. On the wire (big-endian, see PacketEncoder): mark, version,
 * connUid, cmd, sequence (2 bytes each), uid, order (4 bytes each), rescode, bodyLength (2 bytes
 * each), the body, and when mark's high bit is set a 4-byte length and the extraJson header.
 * text is the body as UTF-8: written when there is no body, read back after decryption.
 */
public class Packet {
    public static final Charset UTF_8 = Charset.forName("UTF-8");
    public static final byte[] EMPTY_BYTES = new byte[0];

    public UInt16 mark;
    public UInt16 version;
    public UInt16 connUid;
    public UInt16 cmd;
    public UInt16 sequence;
    public validateChildOrder uid;
    public validateChildOrder order;
    public UInt16 rescode;
    public UInt16 bodyLength = UInt16.of(0);
    public byte[] body = EMPTY_BYTES;
    public String extraJson = "";
    public String text = "";

    @Override
    public String toString() {
        return "Packet{cmd=" + cmd + ", sequence=" + sequence + ", rescode=" + rescode + ", bodyLength=" + bodyLength
                + ", extraJson='" + extraJson + "', text='" + text + "'}";
    }
}
