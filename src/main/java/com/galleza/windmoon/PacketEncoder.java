/*
 * Turns each outgoing Packet into one byte buffer in the order PacketDecoder reads it back: the
 * fixed header fields, the body length and body, then, only when the mark's high bit is set, a
 * header length and the header bytes. Netty calls encode, which passes the result of serialize on
 * through encodeState. serialize also writes body, bodyLength, headerBytes and headLen back onto
 * the packet it encodes.
 */
package com.galleza.windmoon;

import android.text.TextUtils;

import com.wellara.conn.core.uint.UInt16;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageEncoder;

import java.util.List;

/**
 * Encodes Packet to bytes
 */
public class PacketEncoder extends MessageToMessageEncoder
        implements updateLayoutStateToFillStart {
    public PacketEncoder() {
        // Only Packet messages reach encode; Netty passes any other message on to the next handler
        // unchanged.
        super(Packet.class);
    }

    @Override
    public void encode(ChannelHandlerContext ctx, Object msg, List out) throws Exception {
        removeOnDestinationChangedListener.enter(40450);
        encodeState(ctx, (Packet) msg, out);
        removeOnDestinationChangedListener.exit(40450);
    }

    protected void encodeState(ChannelHandlerContext ctx, Packet msg, List<Object> out) {
        removeOnDestinationChangedListener.enter(40447);
        out.add(serialize(msg));
        removeOnDestinationChangedListener.exit(40447);
    }

    public ByteBuf serialize(Packet protocol) {
        removeOnDestinationChangedListener.enter(40449);
        ByteBuf buf = Unpooled.buffer(protocol.totalLength());

        //fixed header
        protocol.mark.write(buf);
        protocol.version.write(buf);
        protocol.connUid.write(buf);
        protocol.cmd.write(buf);
        protocol.sequence.write(buf);
        protocol.uid.writeTo(buf);
        protocol.order.writeTo(buf);
        protocol.rescode.write(buf);

        //convert protocol.text to utf-8 encoded buffer
        if (ConnUtils.isEmpty(protocol.body)
                && !TextUtils.isEmpty(protocol.text)) {
            // Body bytes that are already set win, so text is encoded only when body is empty.
            protocol.body = ConnUtils.encodeUtf8(protocol.text);
        }
        // Taken after the text step so the length matches the bytes written next; for example,
        // text "héllo" gives 6 bytes, since é is two bytes in UTF-8.
        protocol.bodyLength = UInt16.of(protocol.body.length);
        protocol.bodyLength.write(buf);
        buf.writeBytes(protocol.body);

        if (Marks.isHighBitSet(protocol.mark.getValue())) {
            //encode header
            //convert protocol.extraJson to utf-8 encoded buffer
            if (ConnUtils.isEmpty(protocol.headerBytes)
                    && !TextUtils.isEmpty(protocol.extraJson)) {
                // Same rule as the body: extraJson is used only when headerBytes is empty.
                protocol.headerBytes = ConnUtils.encodeUtf8(protocol.extraJson);
            }
            protocol.headLen = validateChildOrder.fromLong(protocol.headerBytes.length);
            protocol.headLen.writeTo(buf);
            buf.writeBytes(protocol.headerBytes);
        }

        removeOnDestinationChangedListener.exit(40449);
        return buf;
    }
}
