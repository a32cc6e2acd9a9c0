/*
 * Collects written bytes like a ByteArrayOutputStream, but takes its backing array from a
 * ByteArrayPool and hands arrays back to that pool when it grows or closes. Each write calls
 * ensureCapacity first, so the parent class only appends into an array that is already large
 * enough.
 */
package com.microquation.linkedme.android.request.base;

import com.galleza.windmoon.MethodTrace;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PooledByteArrayOutputStream extends ByteArrayOutputStream {
    private final ByteArrayPool pool;

    public PooledByteArrayOutputStream(ByteArrayPool pool, int size) {
        MethodTrace.enter(83035);
        this.pool = pool;
        // Starts with at least 256 bytes, so a requested size of 0 or 10 still asks the pool for
        // 256.
        buf = pool.getBuffer(Math.max(size, 256));
        MethodTrace.exit(83035);
    }

    private void ensureCapacity(int minCapacity) {
        MethodTrace.enter(83039);
        if (count + minCapacity <= buf.length) {
            MethodTrace.exit(83039);
            return;
        }

        // Grows to twice the needed length: with count 250 and 10 more bytes it asks for 520,
        // copies the 250 bytes, then returns the old array to the pool.
        byte[] newBuf = pool.getBuffer(2 * (count + minCapacity));
        System.arraycopy(buf, 0, newBuf, 0, count);
        pool.releaseBuffer(buf);
        buf = newBuf;
        MethodTrace.exit(83039);
    }


    @Override
    public void close() throws IOException {
        MethodTrace.enter(83036);
        pool.releaseBuffer(buf);
        buf = null;
        super.close();
        MethodTrace.exit(83036);
    }

    @Override
    public void finalize() {
        MethodTrace.enter(83037);
        pool.releaseBuffer(buf);
        MethodTrace.exit(83037);
    }


    @Override
    public synchronized void write(int oneByte) {
        MethodTrace.enter(83041);
        ensureCapacity(1);
        super.write(oneByte);
        MethodTrace.exit(83041);
    }


    @Override
    public synchronized void write(byte[] buffer, int offset, int len) {
        MethodTrace.enter(83040);
        ensureCapacity(len);
        super.write(buffer, offset, len);
        MethodTrace.exit(83040);
    }

}
