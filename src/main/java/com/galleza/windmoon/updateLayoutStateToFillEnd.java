/*
 * Splits an inbound byte stream into frames sized by a length field at a fixed offset, returning
 * each whole frame as a retained slice of the input. When Marks.isHighBitSetByte accepts a frame's
 * first byte, a second length field follows right after the first frame and the bytes it counts
 * join the same frame. decodeFrame returns null until all needed bytes are buffered, leaving the
 * reader index in place so ByteToMessageDecoder calls it again when more data arrives.
 */
package com.galleza.windmoon;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;
import io.netty.handler.codec.CorruptedFrameException;
import io.netty.handler.codec.DecoderException;

import java.nio.ByteOrder;
import java.util.List;

/**
 * Length-field frame decoder whose frames may carry a second length field.
 */
public abstract class updateLayoutStateToFillEnd extends ByteToMessageDecoder {

    private final ByteOrder byteOrder;
    private final int lengthFieldOffset;
    private final int lengthFieldLength;
    private final int lengthFieldEndOffset;
    private final int secondLengthFieldLength;

    public updateLayoutStateToFillEnd(ByteOrder byteOrder,
                                      int lengthFieldOffset,
                                      int lengthFieldLength,
                                      int secondLengthFieldLength) {
        this.byteOrder = byteOrder;
        this.lengthFieldOffset = lengthFieldOffset;
        this.lengthFieldLength = lengthFieldLength;
        // Bytes from frame start to the end of the first length field; nothing can be decoded
        // until this many are readable.
        lengthFieldEndOffset = lengthFieldOffset + lengthFieldLength;
        this.secondLengthFieldLength = secondLengthFieldLength;
    }

    @Override
    public void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
        Object decoded = decodeFrame(ctx, in);
        if (decoded != null) {
            out.add(decoded);
        }
    }

    protected Object decodeFrame(ChannelHandlerContext ctx, ByteBuf in) throws Exception {
        if (in.readableBytes() < 1) {
            return null;
        }

        // Peeks at the first byte without moving the reader index.
        boolean hasTwoPackets = hasExtendedLength(in);

        if (in.readableBytes() < lengthFieldEndOffset) {
            return null;
        }

        int actualLengthFieldOffset = in.readerIndex() + lengthFieldOffset;
        long frameLength = readLength(in, actualLengthFieldOffset, lengthFieldLength);

        // The field counts only what follows it, so the header is added: offset 2, width 2 and
        // value 10 make a 14-byte frame.
        frameLength += lengthFieldEndOffset;

        if (hasTwoPackets) {
            // Waits for the first frame plus the second length field before reading that field.
            if (in.readableBytes() < frameLength + secondLengthFieldLength) {
                return null;
            }

            actualLengthFieldOffset = (int) (in.readerIndex() + frameLength);
            int secondFrameLength = readLength(in, actualLengthFieldOffset, secondLengthFieldLength);

            frameLength += secondLengthFieldLength;
            // Continuing the example, a 2-byte second field holding 6 makes the whole frame 14 + 2
            // + 6 = 22 bytes.
            frameLength += secondFrameLength;
        }

        if (in.readableBytes() < frameLength) {
            return null;
        }

        int readerIndex = in.readerIndex();
        // retainedSlice shares memory with the input and increments its reference count, so the
        // frame outlives the decoder's cleanup of read bytes and must be released downstream.
        ByteBuf slicedFrame = in.retainedSlice(readerIndex, (int) frameLength);
        in.readerIndex(readerIndex + (int) frameLength);
        return slicedFrame;
    }

    private boolean hasExtendedLength(ByteBuf buf) {
        int lengthFieldHeadByte = buf.getByte(buf.readerIndex());
        return Marks.isHighBitSetByte((byte) lengthFieldHeadByte);
    }

    private int readLength(ByteBuf buf, int offset, int length) {
        long lengthVal;
        switch (length) {
            case 8:
                // order() reads through a view in the configured byte order; the signed long may
                // come out negative, which the range check below rejects.
                lengthVal = buf.order(byteOrder).getLong(offset);
                break;
            case 4:
                lengthVal = buf.order(byteOrder).getUnsignedInt(offset);
                break;
            case 3:
                lengthVal = buf.order(byteOrder).getUnsignedMedium(offset);
                break;
            case 2:
                lengthVal = buf.order(byteOrder).getUnsignedShort(offset);
                break;
            case 1:
                lengthVal = buf.order(byteOrder).getUnsignedByte(offset);
                break;
            default:
                throw new DecoderException(
                        "unsupported lengthFieldLength: " + lengthFieldLength +
                        " (expected: 1, 2, 3, 4, or 8)");
        }

        if (lengthVal < 0 || lengthVal > Integer.MAX_VALUE) {
            // The reader index is moved past the bad field before throwing, so those bytes are not
            // parsed again.
            buf.readerIndex(offset + length);
            throw new CorruptedFrameException("too long len: " + lengthVal + ", exceed" + Integer.MAX_VALUE);
        }

        return (int) lengthVal;
    }
}
