package com.galleza.windmoon;

import com.wellara.conn.core.uint.UInt16;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;

import java.nio.ByteOrder;
import java.util.List;

/**
 * Cuts frames with the two-length-field decoder (bodyLength at offset 20, then the 4-byte header
 * length when the mark's high bit is set) and reads each into a Packet; text is the body as
 * UTF-8 until a decrypt step replaces it.
 */
public class PacketDecoder extends updateLayoutStateToFillEnd implements updateLayoutStateToFillStart {

    public PacketDecoder() {
        super(ByteOrder.BIG_ENDIAN, 20, 2, 4);
    }

    @Override
    public void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
        ByteBuf frame = (ByteBuf) decodeFrame(ctx, in);
        if (frame == null) {
            return;
        }
        try {
            Packet packet = new Packet();
            packet.mark = UInt16.read(frame);
            packet.version = UInt16.read(frame);
            packet.connUid = UInt16.read(frame);
            packet.cmd = UInt16.read(frame);
            packet.sequence = UInt16.read(frame);
            packet.uid = validateChildOrder.read(frame);
            packet.order = validateChildOrder.read(frame);
            packet.rescode = UInt16.read(frame);
            packet.bodyLength = UInt16.read(frame);
            packet.body = new byte[packet.bodyLength.getValue()];
            frame.readBytes(packet.body);
            packet.text = ConnUtils.decodeUtf8(packet.body);
            if (Marks.isHighBitSet(packet.mark.getValue())) {
                byte[] header = new byte[(int) validateChildOrder.read(frame).toLong()];
                frame.readBytes(header);
                packet.extraJson = ConnUtils.decodeUtf8(header);
            }
            out.add(packet);
        } finally {
            frame.release();
        }
    }
}
