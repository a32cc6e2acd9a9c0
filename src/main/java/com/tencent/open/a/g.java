/*
 * Thread-safe queue of log strings that keeps a running character total and drains the strings to
 * a Writer through a fixed char buffer. a(String) and b() are synchronized so that adding and
 * clearing keep the queue and the count consistent; a() reads the count without locking.
 */
package com.tencent.open.a;

import com.galleza.windmoon.MethodTrace;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class g implements Iterable<String> {

    private ConcurrentLinkedQueue<String> a = null;
    private AtomicInteger b = null;

    public g() {
        MethodTrace.enter(37942);
        a = new ConcurrentLinkedQueue<>();
        b = new AtomicInteger(0);
        MethodTrace.exit(37942);
    }

    /**
     * 添加日志
     */
    public synchronized int a(String text) {
        MethodTrace.enter(37943);
        int length = text.length();
        a.add(text);
        // Returns the total after this add, counted in chars, not bytes.
        int addAndGet = b.addAndGet(length);
        MethodTrace.exit(37943);
        return addAndGet;
    }

    public void a(Writer writer, char[] buffer) throws IOException {
        MethodTrace.enter(37944);
        // A null writer or an empty buffer writes nothing and skips the flush.
        if (writer == null || buffer == null || buffer.length == 0) {
            MethodTrace.exit(37944);
            return;
        }
        int bufferSize = buffer.length;
        int bufferRemain = bufferSize;
        int bufferIdx = 0;
        // The queue's iterator is weakly consistent, so strings added during the drain may or may
        // not be written.
        Iterator<String> cached = iterator();
        while (cached.hasNext()) {
            String text = cached.next();
            int cachedLen = text.length();
            int cachedRemain = cachedLen;
            // A string may be split across buffer fills; e.g. with a 4-char buffer, "abc" then
            // "de" write "abcd" once the buffer is full and leave "e", which is written after the
            // loop.
            while (cachedRemain > 0) {
                int copyLen = (bufferRemain > cachedRemain) ? cachedRemain : bufferRemain;
                text.getChars(cachedLen - cachedRemain, cachedLen - cachedRemain + copyLen, buffer, bufferIdx);
                bufferRemain -= copyLen;
                bufferIdx += copyLen;
                cachedRemain -= copyLen;
                if (bufferRemain == 0) {
                    writer.write(buffer, 0, bufferSize);
                    bufferRemain = bufferSize;
                    bufferIdx = 0;
                }
            }
        }
        if (bufferIdx > 0) {
            writer.write(buffer, 0, bufferIdx);
        }
        writer.flush();
        MethodTrace.exit(37944);
    }

    public int a() {
        MethodTrace.enter(37945);
        int i = b.get();
        MethodTrace.exit(37945);
        return i;
    }

    public synchronized void b() {
        MethodTrace.enter(37946);
        a.clear();
        // The count is reset together with the clear, under the same lock as adds.
        b.set(0);
        MethodTrace.exit(37946);
    }

    @Override
    public Iterator<String> iterator() {
        MethodTrace.enter(37947);
        Iterator<String> it = a.iterator();
        MethodTrace.exit(37947);
        return it;
    }

}
