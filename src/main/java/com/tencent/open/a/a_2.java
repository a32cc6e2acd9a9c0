/*
 * Buffers formatted log lines in memory and appends them to a file on its own HandlerThread.
 * Callers add text to the active queue g. When its character count reaches c().d(), a() posts
 * message 1024, and handleMessage runs f() on that thread. f() swaps g with h_2 under the object
 * lock, writes the swapped-out queue through a FileWriter and clears it. The two queues e and f
 * take turns, so callers keep adding while the earlier batch is written, and b() closes the writer
 * and quits the thread.
 */
package com.tencent.open.a;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.galleza.windmoon.MethodTrace;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class a_2 extends i implements Handler.Callback {

    /**
     * The two fixed queues; after each swap, g and h_2 point at different ones.
     */
    private volatile g e;
    private volatile g f;
    private volatile g g;
    private volatile g h_2;
    /**
     * True while f() is writing, so a second call returns at once.
     */
    private volatile boolean i;
    /**
     * Reused copy buffer sized from config.d(), so a drain writes chunks of that length.
     */
    private char[] d;
    private HandlerThread j;
    private Handler k;
    private FileWriter b;
    private File c_4;
    private b a;

    public a_2(int enableLevels, boolean usePrintf, h formatter, b config) {
        super(enableLevels, usePrintf, formatter);
        MethodTrace.enter(36890);
        i = false;
        a(config);

        e = new g();
        f = new g();

        g = e;
        h_2 = f;

        d = new char[config.d()];

        g();

        j = new HandlerThread(config.c(), config.f());
        j.start();
        if (j.isAlive() && j.getLooper() != null) {
            k = new Handler(j.getLooper(), this);
        }
        MethodTrace.exit(36890);
    }

    public a_2(b config) {
        this(c.b, true, h.a, config);
    }

    @Override
    protected void a(int level, Thread t, long timestamp, String tag, String msg, Throwable tr) {
        MethodTrace.enter(36893);
        a(e().a(level, t, timestamp, tag, msg, tr));
        MethodTrace.exit(36893);
    }

    protected void a(String text) {
        MethodTrace.enter(36894);
        // Holding the lock means the text lands in a queue that i() has not already swapped out
        // for writing.
        synchronized (this) {
            g.a(text);
        }
        // For example, with a threshold of 4096, 4000 buffered chars plus a 100-char line give
        // 4100, so a flush is requested.
        if (g.a() >= c().d()) {
            a();
        }
        MethodTrace.exit(36894);
    }

    public void a() {
        MethodTrace.enter(36891);
        // Dropping any pending request first leaves at most one flush message queued.
        if (k.hasMessages(1024)) {
            k.removeMessages(1024);
        }
        k.sendEmptyMessage(1024);
        MethodTrace.exit(36891);
    }

    public void b() {
        MethodTrace.enter(36892);
        h();
        j.quit();
        MethodTrace.exit(36892);
    }

    @Override
    public boolean handleMessage(Message msg) {
        MethodTrace.enter(36895);
        if (msg.what == 1024) {
            f();
        }
        MethodTrace.exit(36895);
        return true;
    }

    private void f() {
        MethodTrace.enter(36896);
        // Only the handler thread may write; calls from other threads return without effect.
        if (Thread.currentThread() != j) {
            MethodTrace.exit(36896);
            return;
        }
        if (i) {
            MethodTrace.exit(36896);
            return;
        }
        i = true;
        // Swap first so new lines go to the other queue while h_2 is written.
        i();
        try {
            h_2.a(g(), d);
        } catch (IOException ignored) {

        } finally {
            // The queue is cleared even when writing throws or g() returned null, so those lines
            // are dropped rather than kept for the next flush.
            h_2.b();
        }
        i = false;
        MethodTrace.exit(36896);
    }

    private Writer g() {
        MethodTrace.enter(36897);
        File file = c().a();
        // Reopen when the configured file differs from the cached one or no writer is open yet; a
        // null file keeps the current writer.
        if ((file != null && !file.equals(c_4)) || (b == null && file != null)) {
            c_4 = file;
            h();
            try {
                // The second argument opens the file in append mode, keeping earlier content.
                b = new FileWriter(c_4, true);
            } catch (IOException e) {
                MethodTrace.exit(36897);
                return null;
            }
        }
        FileWriter fileWriter = b;
        MethodTrace.exit(36897);
        return fileWriter;
    }

    private void h() {
        MethodTrace.enter(36898);
        try {
            if (b != null) {
                b.flush();
                b.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        MethodTrace.exit(36898);
    }

    private void i() {
        synchronized (this) {
            if (g == e) {
                g = f;
                h_2 = e;
            } else {
                g = e;
                h_2 = f;
            }
        }
    }

    public b c() {
        return a;
    }

    public void a(b config) {
        this.a = config;
    }
}
