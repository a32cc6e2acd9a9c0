/*
 * Holds one frame of the long connection: the fixed header fields, the body bytes with their
 * length, and an optional extended header with its length, plus both as text. PacketEncoder writes
 * the fields in order and recomputes both lengths from the arrays. PacketDecoder fills them from a
 * frame and sets text from the body as UTF-8. A new packet has empty arrays and zero lengths, so
 * validate() passes until an array or its length is changed alone.
 */
package com.galleza.windmoon;

import com.wellara.conn.core.uint.UInt16;

import java.nio.charset.Charset;

public final class Packet {
    public static final Charset UTF_8;
    public static final byte[] EMPTY_BYTES;

    public UInt16 mark;
    public UInt16 version;
    public UInt16 connUid;
    public UInt16 cmd;
    public UInt16 sequence;
    public validateChildOrder uid;
    public validateChildOrder order;
    public UInt16 rescode;
    public UInt16 bodyLength;
    public byte[] body;
    public validateChildOrder headLen;
    public byte[] headerBytes;


    public String text;
    public String extraJson;

    static {
        removeOnDestinationChangedListener.enter(40392);
        // Looked up once and shared; UTF-8 is a charset every Java platform must support, so this
        // lookup does not throw.
        UTF_8 = Charset.forName("UTF-8");
        EMPTY_BYTES = new byte[0];
        removeOnDestinationChangedListener.exit(40392);
    }

    public Packet() {
        removeOnDestinationChangedListener.enter(40390);
        // Whether the extended header goes on the wire depends on the mark's high bit, so changing
        // this default changes the frame layout.
        this.mark = Marks.DEFAULT;
        this.version = AckCommandIds.CMD_ACK;
        this.connUid = ResCodes.CODE_ZERO_B;
        // cmd, seq, uid and session must be set before serialize, which calls writeTo on each of
        // them.
        this.cmd = null;
        this.sequence = null;
        this.uid = null;
        this.order = null;
        this.rescode = UInt16.of(0);
        this.bodyLength = UInt16.of(0);
        this.body = EMPTY_BYTES;
        this.headLen = validateChildOrder.fromLong(0);
        this.headerBytes = EMPTY_BYTES;

        // Empty text with an empty body serializes to a zero-length body.
        this.text = "";
        this.extraJson = "";
        removeOnDestinationChangedListener.exit(40390);
    }

    public void validate() {
        removeOnDestinationChangedListener.enter(40388);
        // Each length field must equal its array's length; serialize recomputes both, so these
        // checks hold after serialization.
        ConnUtils.checkState(bodyLength.getValue() >= 0);
        ConnUtils.checkState(body.length == bodyLength.getValue());
        ConnUtils.checkArgument(headLen.toLong() >= 0);
        ConnUtils.checkArgument(headerBytes.length == headLen.toLong());
        removeOnDestinationChangedListener.exit(40388);
    }

    public int totalLength() {
        removeOnDestinationChangedListener.enter(40389);
        // Example: a 10-byte body and no extended header give 10 + 24 + 0 = 34 bytes.
        int bcL = bodyLength.getValue();
        // Uses the raw signed int; the value is read before serialize recomputes headLen.
        int hdL = headLen.value;
        removeOnDestinationChangedListener.exit(40389);
        // fixed header size plus body and extra header
        return bcL + 24 + hdL;
    }

    @Override
    public String toString() {
        removeOnDestinationChangedListener.enter(40391);
        // Labels follow the protocol names: connUid prints as basic, order as session, and
        // extraJson as headerInJson.
        StringBuilder inK = new StringBuilder();
        inK.append("InkeProtocol{");
        inK.append("mark=").append(mark);
        inK.append(", version=").append(version);
        inK.append(", basic=").append(connUid);
        inK.append(", cmd=").append(cmd);
        inK.append(", seq=").append(sequence);
        inK.append(", uid=").append(uid);
        inK.append(", session=").append(order);
        inK.append(", rescode=").append(rescode);
        inK.append(", bodyLength=").append(bodyLength);
        inK.append(", headLen=").append(headLen);
        inK.append(", text='").append(text).append('\'');
        inK.append(", headerInJson='").append(extraJson).append('\'');
        inK.append('}');
        String obj = inK.toString();
        removeOnDestinationChangedListener.exit(40391);
        return obj;
    }
}
