/*
 * Round-trips Packet through PacketEncoder and PacketDecoder on Netty EmbeddedChannels. With
 * Marks.DEFAULT the frame carries a header length and a header JSON after the body; with a mark of
 * 0 it ends at the body. The tests cover field values at the ends of their ranges, frames split
 * across reads or merged into one read, and a header length too large for an int.
 */
package com.galleza.windmoon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.wellara.conn.core.uint.UInt16;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.handler.codec.CorruptedFrameException;
import io.netty.handler.codec.DecoderException;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PacketCodecTest {

    /**
     * Values sit at range ends: sequence 65534 is near the top of UInt16, and uid 0xFFFFFFFF is
     * the largest unsigned 32-bit value. A sign slip in the codec would change them on the way
     * back.
     */
    private static Packet packet(UInt16 mark, String text, String extraJson) {
        Packet packet = new Packet();
        packet.mark = mark;
        packet.version = UInt16.of(1);
        packet.connUid = UInt16.of(7);
        packet.cmd = UInt16.of(0xB002);
        packet.sequence = UInt16.of(65534);
        packet.uid = validateChildOrder.fromLong(0xFFFFFFFFL);
        packet.order = validateChildOrder.fromLong(3);
        packet.rescode = UInt16.of(114);
        packet.text = text;
        packet.extraJson = extraJson;
        return packet;
    }

    /**
     * The encoded buffer is copied out and then released, since readOutbound hands its reference
     * to the caller.
     */
    private static byte[] encode(Packet packet) {
        EmbeddedChannel channel = new EmbeddedChannel(new PacketEncoder());
        channel.writeOutbound(packet);
        ByteBuf buf = channel.readOutbound();
        byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);
        buf.release();
        return bytes;
    }

    @Test
    public void encodedFrameDecodesToTheSamePacket() {
        // The body is 13 characters but 14 UTF-8 bytes, because é takes two, and the header is 17
        // bytes. The frame is therefore 22 + 14 + 4 + 17 = 57 bytes.
        byte[] frame = encode(packet(Marks.DEFAULT, "{\"m\":\"héllo\"}", "{\"long-uid\":1001}"));
        byte[] body = "{\"m\":\"héllo\"}".getBytes(StandardCharsets.UTF_8);
        byte[] header = "{\"long-uid\":1001}".getBytes(StandardCharsets.UTF_8);
        // 22-byte fixed header, the body (its UTF-8 length at offset 20), 4-byte header length, header
        assertEquals(22 + body.length + 4 + header.length, frame.length);
        // Bytes 20 and 21 hold the body length big-endian: 0x00 then 0x0E gives 14, the byte count
        // rather than the character count.
        assertEquals(body.length, ((frame[20] & 0xFF) << 8) | (frame[21] & 0xFF));
        assertEquals(0x80, frame[0] & 0xFF);

        EmbeddedChannel channel = new EmbeddedChannel(new PacketDecoder());
        channel.writeInbound(Unpooled.wrappedBuffer(frame));
        Packet decoded = channel.readInbound();
        assertEquals(Marks.DEFAULT, decoded.mark);
        assertEquals(UInt16.of(1), decoded.version);
        assertEquals(UInt16.of(7), decoded.connUid);
        assertEquals(UInt16.of(0xB002), decoded.cmd);
        assertEquals(UInt16.of(65534), decoded.sequence);
        // 0xFFFFFFFF comes back as 4294967295 through toLong, not as -1.
        assertEquals(0xFFFFFFFFL, decoded.uid.toLong());
        assertEquals(3L, decoded.order.toLong());
        assertEquals(UInt16.of(114), decoded.rescode);
        assertArrayEquals(body, decoded.body);
        assertEquals("{\"m\":\"héllo\"}", decoded.text);
        assertEquals("{\"long-uid\":1001}", decoded.extraJson);
        // One frame yields exactly one packet.
        assertNull(channel.readInbound());
    }

    @Test
    public void withoutTheMarkBitNoHeaderIsWrittenOrRead() {
        byte[] frame = encode(packet(UInt16.of(0), "abc", "{\"ignored\":true}"));
        // 22 + 3 bytes for "abc": the header JSON set on the packet is not written.
        assertEquals(22 + 3, frame.length);
        EmbeddedChannel channel = new EmbeddedChannel(new PacketDecoder());
        channel.writeInbound(Unpooled.wrappedBuffer(frame));
        Packet decoded = channel.readInbound();
        assertEquals("abc", decoded.text);
        // With no header read, the decoder gives an empty string rather than null.
        assertEquals("", decoded.extraJson);
    }

    @Test
    public void framesSplitAnywhereOrSharingAReadDecodeWhole() {
        byte[] first = encode(packet(Marks.DEFAULT, "first", "{\"a\":1}"));
        // The second frame has mark 0, so it ends right after its body.
        byte[] second = encode(packet(UInt16.of(0), "second", ""));
        byte[] both = new byte[first.length + second.length];
        System.arraycopy(first, 0, both, 0, first.length);
        System.arraycopy(second, 0, both, first.length, second.length);

        // byte by byte: nothing comes out until a frame is complete (inside the fixed header, the
        // body, the header length and the header itself)
        EmbeddedChannel channel = new EmbeddedChannel(new PacketDecoder());
        for (int i = 0; i < both.length; i++) {
            channel.writeInbound(Unpooled.wrappedBuffer(both, i, 1));
            // No packet may appear before the first frame's last byte. From there on the loop
            // reads nothing, so both packets wait, in order, for the reads below.
            if (i < first.length - 1) {
                assertNull(channel.readInbound());
            }
        }
        assertEquals("first", ((Packet) channel.readInbound()).text);
        assertEquals("second", ((Packet) channel.readInbound()).text);

        // one read holding both frames and the start of a third
        channel = new EmbeddedChannel(new PacketDecoder());
        ByteBuf read = Unpooled.buffer();
        // The 10 extra bytes fall inside the 22-byte fixed header of a third frame. The decoder
        // emits the two whole frames and holds the partial bytes.
        read.writeBytes(both).writeBytes(first, 0, 10);
        channel.writeInbound(read);
        assertEquals("{\"a\":1}", ((Packet) channel.readInbound()).extraJson);
        assertEquals("second", ((Packet) channel.readInbound()).text);
        assertNull(channel.readInbound());
        // The rest of the third frame, joined to the 10 held bytes, completes it.
        channel.writeInbound(Unpooled.wrappedBuffer(first, 10, first.length - 10));
        assertEquals("first", ((Packet) channel.readInbound()).text);
    }

    @Test
    public void headerLengthBeyondAnIntIsACorruptFrame() {
        byte[] frame = encode(packet(Marks.DEFAULT, "x", ""));
        // The header length follows the 22-byte fixed header and the 1-byte body "x", so it sits
        // at offset 23.
        int lengthAt = 22 + 1;
        // Four 0xFF bytes read as 4294967295, beyond Integer.MAX_VALUE (2147483647).
        frame[lengthAt] = frame[lengthAt + 1] = frame[lengthAt + 2] = frame[lengthAt + 3] = (byte) 0xFF;
        EmbeddedChannel channel = new EmbeddedChannel(new PacketDecoder());
        DecoderException e = assertThrows(DecoderException.class, () -> channel.writeInbound(Unpooled.wrappedBuffer(frame)));
        // The exact class is checked: the CorruptedFrameException reaches the caller as itself,
        // not wrapped in a plain DecoderException.
        assertEquals(CorruptedFrameException.class, e.getClass());
    }
}
