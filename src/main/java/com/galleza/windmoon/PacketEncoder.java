package com.galleza.windmoon;

import android.text.TextUtils;

import com.wellara.conn.core.uint.UInt16;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

/**
 * Writes a Packet as one frame (layout in {@link Packet}); the text goes out as the body when
 * there is no body, and bodyLength is set from the body actually written.
 */
public class PacketEncoder extends MessageToByteEncoder<Packet> implements updateLayoutStateToFillStart {

    @Override
    protected void encode(ChannelHandlerContext ctx, Packet packet, ByteBuf out) {
        packet.mark.write(out);
        packet.version.write(out);
        packet.connUid.write(out);
        packet.cmd.write(out);
        packet.sequence.write(out);
        packet.uid.writeTo(out);
        packet.order.writeTo(out);
        packet.rescode.write(out);
        if (ConnUtils.isEmpty(packet.body) && !TextUtils.isEmpty(packet.text)) {
            packet.body = ConnUtils.encodeUtf8(packet.text);
        }
        packet.bodyLength = UInt16.of(packet.body.length);
        packet.bodyLength.write(out);
        out.writeBytes(packet.body);
        if (Marks.isHighBitSet(packet.mark.getValue())) {
            byte[] header = ConnUtils.encodeUtf8(packet.extraJson);
            validateChildOrder.fromLong(header.length).writeTo(out);
            out.writeBytes(header);
        }
    }
}
