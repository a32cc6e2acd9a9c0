/*
 * Wraps a given ByteBuf with a start index and a length by passing all three to its superclass
 * constructor, and keeps the length in a field that capacity() reports. Most public accessors and
 * mutators are overridden only to bracket the inherited call: each one calls
 * removeOnDestinationChangedListener.kM with a number, calls the same-named superclass method,
 * calls removeOnDestinationChangedListener.K0$XI with that same number, and returns the superclass
 * result unchanged. Each bracketed method uses a number that no other method in the class uses.
 * The length field is written only by initLength and read only by length() and capacity().
 */
package io.netty.buffer;

import com.galleza.windmoon.removeOnDestinationChangedListener;

import io.netty.util.ByteProcessor;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.channels.GatheringByteChannel;
import java.nio.channels.ScatteringByteChannel;
import java.nio.charset.Charset;

@Deprecated
public class SlicedByteBuf extends AbstractUnpooledSlicedByteBuf {

    /**
     * The only state this class adds. It has no initializer, so a value stored through initLength
     * while the superclass constructor is still running is not reset to zero once that constructor
     * returns.
     */
    private int length;

    @Override
    public ByteBufAllocator alloc() {
        // This opens the bracket that every wrapped method follows. There is no try/finally, so if
        // the superclass call throws, the exception propagates and the matching K0$XI call for
        // that number is skipped.
        removeOnDestinationChangedListener.kM(51996);
        // The allocator comes straight from the superclass. This class neither chooses nor
        // replaces it.
        ByteBufAllocator alloc = super.alloc();
        removeOnDestinationChangedListener.K0$XI(51996);
        return alloc;
    }

    @Override
    public byte[] array() {
        removeOnDestinationChangedListener.kM(51991);
        byte[] array = super.array();
        removeOnDestinationChangedListener.K0$XI(51991);
        return array;
    }

    @Override
    public int arrayOffset() {
        removeOnDestinationChangedListener.kM(51990);
        int arrayOffset = super.arrayOffset();
        removeOnDestinationChangedListener.K0$XI(51990);
        return arrayOffset;
    }

    @Override
    public ByteBuf capacity_2(int newCapacity) {
        // The inherited resize does not write the length field in this class. capacity() therefore
        // changes afterwards only if the inherited call goes through initLength.
        removeOnDestinationChangedListener.kM(51993);
        ByteBuf capacity = super.capacity_2(newCapacity);
        removeOnDestinationChangedListener.K0$XI(51993);
        return capacity;
    }

    @Override
    public ByteBuf copy(int index, int length) {
        removeOnDestinationChangedListener.kM(51977);
        // The buffer returned by the superclass reaches the caller as is. The bracket neither
        // wraps nor inspects it, and the same holds for duplicate and slice below.
        ByteBuf copy = super.copy(index, length);
        removeOnDestinationChangedListener.K0$XI(51977);
        return copy;
    }

    @Override
    public ByteBuf duplicate() {
        removeOnDestinationChangedListener.kM(51978);
        ByteBuf duplicate = super.duplicate();
        removeOnDestinationChangedListener.K0$XI(51978);
        return duplicate;
    }

    @Override
    public int forEachByte(int index, int length, ByteProcessor processor) {
        removeOnDestinationChangedListener.kM(51949);
        // The processor's callbacks run inside the superclass call, so every callback happens
        // between the kM and K0$XI calls for 51949. A callback that throws skips the closing call.
        int forEachByte = super.forEachByte(index, length, processor);
        removeOnDestinationChangedListener.K0$XI(51949);
        return forEachByte;
    }

    @Override
    public int forEachByteDesc(int index, int length, ByteProcessor processor) {
        removeOnDestinationChangedListener.kM(51948);
        // This is the same arrangement as forEachByte, but under its own number, 51948. The two
        // directions can therefore be told apart by the number passed.
        int forEachByteDesc = super.forEachByteDesc(index, length, processor);
        removeOnDestinationChangedListener.K0$XI(51948);
        return forEachByteDesc;
    }

    @Override
    public byte getByte(int index) {
        removeOnDestinationChangedListener.kM(51987);
        byte value = super.getByte(index);
        removeOnDestinationChangedListener.K0$XI(51987);
        return value;
    }

    @Override
    public int getBytes(int index, FileChannel out, long position, int length) throws IOException {
        // Channel I/O happens inside the bracket. An IOException from the channel leaves the
        // method before K0$XI(51956) is reached.
        removeOnDestinationChangedListener.kM(51956);
        int bytes = super.getBytes(index, out, position, length);
        removeOnDestinationChangedListener.K0$XI(51956);
        return bytes;
    }

    @Override
    public int getBytes(int index, GatheringByteChannel out, int length) throws IOException {
        removeOnDestinationChangedListener.kM(51957);
        int bytes = super.getBytes(index, out, length);
        removeOnDestinationChangedListener.K0$XI(51957);
        return bytes;
    }

    @Override
    public ByteBuf getBytes_4(int index, ByteBuf dst, int dstIndex, int length) {
        removeOnDestinationChangedListener.kM(51975);
        // The four getBytes_N overloads differ only in the destination type and in the number each
        // one passes. The index and length arguments are forwarded unchanged.
        ByteBuf bytes = super.getBytes_4(index, dst, dstIndex, length);
        removeOnDestinationChangedListener.K0$XI(51975);
        return bytes;
    }

    @Override
    public ByteBuf getBytes_5(int index, OutputStream out, int length) throws IOException {
        removeOnDestinationChangedListener.kM(51958);
        ByteBuf bytes = super.getBytes_5(index, out, length);
        removeOnDestinationChangedListener.K0$XI(51958);
        return bytes;
    }

    @Override
    public ByteBuf getBytes_6(int index, ByteBuffer dst) {
        removeOnDestinationChangedListener.kM(51973);
        ByteBuf bytes = super.getBytes_6(index, dst);
        removeOnDestinationChangedListener.K0$XI(51973);
        return bytes;
    }

    @Override
    public ByteBuf getBytes_8(int index, byte[] dst, int dstIndex, int length) {
        removeOnDestinationChangedListener.kM(51974);
        ByteBuf bytes = super.getBytes_8(index, dst, dstIndex, length);
        removeOnDestinationChangedListener.K0$XI(51974);
        return bytes;
    }

    @Override
    public CharSequence getCharSequence(int index, int length, Charset charset) {
        removeOnDestinationChangedListener.kM(51971);
        // The charset decoding is done entirely by the superclass. The returned sequence is passed
        // back without copying.
        CharSequence charSequence = super.getCharSequence(index, length, charset);
        removeOnDestinationChangedListener.K0$XI(51971);
        return charSequence;
    }

    @Override
    public int getInt(int index) {
        removeOnDestinationChangedListener.kM(51982);
        // The multi-byte reads come in pairs of big- and little-endian variants, and each variant
        // carries its own number. For example, getInt uses 51982 and getIntLE uses 51981, so the
        // two calls can be told apart.
        int value = super.getInt(index);
        removeOnDestinationChangedListener.K0$XI(51982);
        return value;
    }

    @Override
    public int getIntLE(int index) {
        removeOnDestinationChangedListener.kM(51981);
        int intLE = super.getIntLE(index);
        removeOnDestinationChangedListener.K0$XI(51981);
        return intLE;
    }

    @Override
    public long getLong(int index) {
        removeOnDestinationChangedListener.kM(51980);
        long value = super.getLong(index);
        removeOnDestinationChangedListener.K0$XI(51980);
        return value;
    }

    @Override
    public long getLongLE(int index) {
        removeOnDestinationChangedListener.kM(51979);
        long longLE = super.getLongLE(index);
        removeOnDestinationChangedListener.K0$XI(51979);
        return longLE;
    }

    @Override
    public short getShort(int index) {
        removeOnDestinationChangedListener.kM(51986);
        short value = super.getShort(index);
        removeOnDestinationChangedListener.K0$XI(51986);
        return value;
    }

    @Override
    public short getShortLE(int index) {
        removeOnDestinationChangedListener.kM(51985);
        short shortLE = super.getShortLE(index);
        removeOnDestinationChangedListener.K0$XI(51985);
        return shortLE;
    }

    @Override
    public int getUnsignedMedium(int index) {
        removeOnDestinationChangedListener.kM(51984);
        int unsignedMedium = super.getUnsignedMedium(index);
        removeOnDestinationChangedListener.K0$XI(51984);
        return unsignedMedium;
    }

    @Override
    public int getUnsignedMediumLE(int index) {
        removeOnDestinationChangedListener.kM(51983);
        int unsignedMediumLE = super.getUnsignedMediumLE(index);
        removeOnDestinationChangedListener.K0$XI(51983);
        return unsignedMediumLE;
    }

    @Override
    public boolean hasArray() {
        removeOnDestinationChangedListener.kM(51992);
        // The flag is whatever the superclass reports. It should stay consistent with array() and
        // arrayOffset(), which are bracketed the same way.
        boolean hasArray = super.hasArray();
        removeOnDestinationChangedListener.K0$XI(51992);
        return hasArray;
    }

    @Override
    public boolean hasMemoryAddress() {
        removeOnDestinationChangedListener.kM(51989);
        boolean hasMemoryAddress = super.hasMemoryAddress();
        removeOnDestinationChangedListener.K0$XI(51989);
        return hasMemoryAddress;
    }

    @Override
    public boolean isDirect() {
        removeOnDestinationChangedListener.kM(51994);
        boolean isDirect = super.isDirect();
        removeOnDestinationChangedListener.K0$XI(51994);
        return isDirect;
    }

    @Override
    public long memoryAddress() {
        removeOnDestinationChangedListener.kM(51988);
        // The address comes straight from the superclass. No check against hasMemoryAddress() is
        // made here.
        long memoryAddress = super.memoryAddress();
        removeOnDestinationChangedListener.K0$XI(51988);
        return memoryAddress;
    }

    @Override
    public ByteBuffer nioBuffer(int index, int length) {
        removeOnDestinationChangedListener.kM(51951);
        ByteBuffer nioBuffer = super.nioBuffer(index, length);
        removeOnDestinationChangedListener.K0$XI(51951);
        return nioBuffer;
    }

    @Override
    public int nioBufferCount() {
        removeOnDestinationChangedListener.kM(51952);
        int nioBufferCount = super.nioBufferCount();
        removeOnDestinationChangedListener.K0$XI(51952);
        return nioBufferCount;
    }

    @Override
    public ByteBuffer[] nioBuffers(int index, int length) {
        removeOnDestinationChangedListener.kM(51950);
        // The array of buffers is forwarded directly. Its length is decided by the superclass, and
        // nioBufferCount reports that count under its own number.
        ByteBuffer[] nioBuffers = super.nioBuffers(index, length);
        removeOnDestinationChangedListener.K0$XI(51950);
        return nioBuffers;
    }

    @Override
    @Deprecated
    public ByteOrder order() {
        // The override keeps the @Deprecated marker, so callers of this method still get the
        // deprecation warning.
        removeOnDestinationChangedListener.kM(51995);
        ByteOrder order = super.order();
        removeOnDestinationChangedListener.K0$XI(51995);
        return order;
    }

    @Override
    public ByteBuf setByte_2(int index, int value) {
        removeOnDestinationChangedListener.kM(51972);
        ByteBuf byteBuf = super.setByte_2(index, value);
        removeOnDestinationChangedListener.K0$XI(51972);
        return byteBuf;
    }

    @Override
    public int setBytes(int index, InputStream in, int length) throws IOException {
        // A read from the stream happens between the two calls, so a slow or blocking stream holds
        // the method inside the bracket. The returned count is the superclass's value, unchanged.
        removeOnDestinationChangedListener.kM(51955);
        int bytes = super.setBytes(index, in, length);
        removeOnDestinationChangedListener.K0$XI(51955);
        return bytes;
    }

    @Override
    public int setBytes(int index, FileChannel in, long position, int length) throws IOException {
        removeOnDestinationChangedListener.kM(51953);
        int bytes = super.setBytes(index, in, position, length);
        removeOnDestinationChangedListener.K0$XI(51953);
        return bytes;
    }

    @Override
    public int setBytes(int index, ScatteringByteChannel in, int length) throws IOException {
        removeOnDestinationChangedListener.kM(51954);
        int bytes = super.setBytes(index, in, length);
        removeOnDestinationChangedListener.K0$XI(51954);
        return bytes;
    }

    @Override
    public ByteBuf setBytes_4(int index, ByteBuf src, int srcIndex, int length) {
        removeOnDestinationChangedListener.kM(51961);
        ByteBuf bytes = super.setBytes_4(index, src, srcIndex, length);
        removeOnDestinationChangedListener.K0$XI(51961);
        return bytes;
    }

    @Override
    public ByteBuf setBytes_5(int index, ByteBuffer src) {
        removeOnDestinationChangedListener.kM(51960);
        ByteBuf bytes = super.setBytes_5(index, src);
        removeOnDestinationChangedListener.K0$XI(51960);
        return bytes;
    }

    @Override
    public ByteBuf setBytes_7(int index, byte[] src, int srcIndex, int length) {
        removeOnDestinationChangedListener.kM(51962);
        ByteBuf bytes = super.setBytes_7(index, src, srcIndex, length);
        removeOnDestinationChangedListener.K0$XI(51962);
        return bytes;
    }

    @Override
    public int setCharSequence(int index, CharSequence sequence, Charset charset) {
        removeOnDestinationChangedListener.kM(51959);
        // The int returned here is the superclass's result for the encoded sequence. It is
        // forwarded without change.
        int charSequence = super.setCharSequence(index, sequence, charset);
        removeOnDestinationChangedListener.K0$XI(51959);
        return charSequence;
    }

    @Override
    public ByteBuf setInt_2(int index, int value) {
        removeOnDestinationChangedListener.kM(51966);
        // The set*_2 methods and their LE counterparts return the ByteBuf that the superclass
        // returns. Chained calls therefore continue on that object.
        ByteBuf result = super.setInt_2(index, value);
        removeOnDestinationChangedListener.K0$XI(51966);
        return result;
    }

    @Override
    public ByteBuf setIntLE(int index, int value) {
        removeOnDestinationChangedListener.kM(51965);
        ByteBuf intLE = super.setIntLE(index, value);
        removeOnDestinationChangedListener.K0$XI(51965);
        return intLE;
    }

    @Override
    public ByteBuf setLong_2(int index, long value) {
        removeOnDestinationChangedListener.kM(51964);
        ByteBuf result = super.setLong_2(index, value);
        removeOnDestinationChangedListener.K0$XI(51964);
        return result;
    }

    @Override
    public ByteBuf setLongLE(int index, long value) {
        removeOnDestinationChangedListener.kM(51963);
        ByteBuf longLE = super.setLongLE(index, value);
        removeOnDestinationChangedListener.K0$XI(51963);
        return longLE;
    }

    @Override
    public ByteBuf setMedium_2(int index, int value) {
        removeOnDestinationChangedListener.kM(51968);
        ByteBuf medium = super.setMedium_2(index, value);
        removeOnDestinationChangedListener.K0$XI(51968);
        return medium;
    }

    @Override
    public ByteBuf setMediumLE(int index, int value) {
        removeOnDestinationChangedListener.kM(51967);
        ByteBuf mediumLE = super.setMediumLE(index, value);
        removeOnDestinationChangedListener.K0$XI(51967);
        return mediumLE;
    }

    @Override
    public ByteBuf setShort_2(int index, int value) {
        removeOnDestinationChangedListener.kM(51970);
        ByteBuf result = super.setShort_2(index, value);
        removeOnDestinationChangedListener.K0$XI(51970);
        return result;
    }

    @Override
    public ByteBuf setShortLE(int index, int value) {
        removeOnDestinationChangedListener.kM(51969);
        ByteBuf shortLE = super.setShortLE(index, value);
        removeOnDestinationChangedListener.K0$XI(51969);
        return shortLE;
    }

    @Override
    public ByteBuf slice(int index, int length) {
        removeOnDestinationChangedListener.kM(51976);
        // Slicing is delegated like everything else. The resulting slice's length is set by the
        // superclass's slice, not by this class's length field.
        ByteBuf slice = super.slice(index, length);
        removeOnDestinationChangedListener.K0$XI(51976);
        return slice;
    }

    @Override
    public ByteBuf unwrap() {
        removeOnDestinationChangedListener.kM(51997);
        // The wrapped buffer is reported by the superclass. This class keeps no reference of its
        // own to the ByteBuf passed to its constructor.
        ByteBuf unwrap = super.unwrap();
        removeOnDestinationChangedListener.K0$XI(51997);
        return unwrap;
    }

    /**
     * The buffer, index and length go to the superclass unchanged. Any range checking of index and
     * length is left to the superclass.
     */
    public SlicedByteBuf(ByteBuf buffer, int index, int length) {
        super(buffer, index, length);
    }

    @Override
    final void initLength(int length) {
        this.length = length;
    }

    @Override
    final int length() {
        return length;
    }

    @Override
    public int capacity() {
        return length;
    }
}
