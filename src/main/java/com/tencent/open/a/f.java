/*
 * Lazily created singleton that passes each record to e.a and, when the level's bit is set in c.b,
 * to the buffered file writer b_3. The static block resolves the log file once through c() and
 * builds the configuration c_3 that each new instance's writer uses. The first log call after an
 * instance is created also writes a header line with the SDK version to both outputs. b() flushes
 * and stops the current writer and drops the singleton, so the next call builds a fresh one.
 */
package com.tencent.open.a;

import android.os.Environment;
import android.text.TextUtils;

import com.galleza.windmoon.MethodTrace;

import java.io.File;

/**
 * Sdk日志系统。
 */
public class f {
    protected static final b c_3;
    public static volatile f a = null;
    private static boolean d_3 = false;

    static {
        MethodTrace.enter(37840);
        int bufferSize = c.m;
        long fileSizeLimit = c.n;
        File logFile = c();
        c_3 = new b(logFile, bufferSize, c.g, c.h,
                c.c, c.i, 10, c.e, fileSizeLimit);
        MethodTrace.exit(37840);
    }

    protected a_2 b_3;

    private f() {
        MethodTrace.enter(37821);
        b_3 = new a_2(c_3);
        MethodTrace.exit(37821);
    }

    public static f a() {
        MethodTrace.enter(37820);
        // Double-checked locking; a is volatile, so other threads see a fully constructed
        // instance.
        if (a == null) {
            synchronized (f.class) {
                if (a == null) {
                    a = new f();
                    d_3 = true;
                }
            }
        }
        f sdkLogger = a;
        MethodTrace.exit(37820);
        return sdkLogger;
    }

    protected void a(int level, String tag, String msg, Throwable tr) {
        MethodTrace.enter(37822);
        if (d_3) {
            String header = com.tencent.open.utils.e.b();
            // An empty header leaves d_3 set, so the header is tried again on the next call.
            if (!TextUtils.isEmpty(header)) {
                header += " SDK_VERSION:3.3.3.lite";
                // With no file writer, this call returns before the current message reaches either
                // output.
                if (b_3 == null) {
                    MethodTrace.exit(37822);
                    return;
                }
                e.a.b(32, Thread.currentThread(), System.currentTimeMillis(), "openSDK_LOG", header, null);
                b_3.b(32, Thread.currentThread(), System.currentTimeMillis(), "openSDK_LOG", header, null);
                d_3 = false;
            }
        }

        e.a.b(level, Thread.currentThread(), System.currentTimeMillis(), tag, msg, tr);

        // For example, level 2 reaches the file only if bit 2 is set in c.b; the e.a call above
        // happens regardless.
        if (!d.a_2.a(c.b, level)) {
            MethodTrace.exit(37822);
            return;
        }

        if (b_3 == null) {
            MethodTrace.exit(37822);
            return;
        }
        b_3.b(level, Thread.currentThread(), System.currentTimeMillis(), tag, msg, tr);
        MethodTrace.exit(37822);
    }

    /**
     * The static helpers map onto levels: a is 1, b and the three-argument a are 2, c is 4, d is
     * 8, and e and the three-argument b are 16.
     */
    public static final void a(String tag, String msg) {
        MethodTrace.enter(37824);
        a().a(1, tag, msg, null);
        MethodTrace.exit(37824);
    }

    public static final void b(String tag, String msg) {
        MethodTrace.enter(37826);
        a().a(2, tag, msg, null);
        MethodTrace.exit(37826);
    }

    public static final void a(String tag, String msg, Throwable tr) {
        MethodTrace.enter(37827);
        a().a(2, tag, msg, tr);
        MethodTrace.exit(37827);
    }

    public static final void c(String tag, String msg) {
        MethodTrace.enter(37829);
        a().a(4, tag, msg, null);
        MethodTrace.exit(37829);
    }

    public static final void d(String tag, String msg) {
        MethodTrace.enter(37830);
        a().a(8, tag, msg, null);
        MethodTrace.exit(37830);
    }

    public static final void e(String tag, String msg) {
        MethodTrace.enter(37832);
        a().a(16, tag, msg, null);
        MethodTrace.exit(37832);
    }

    public static final void b(String tag, String msg, Throwable tr) {
        MethodTrace.enter(37834);
        a().a(16, tag, msg, tr);
        MethodTrace.exit(37834);
    }

    public static void b() {
        MethodTrace.enter(37835);
        synchronized (f.class) {
            a().d();
            if (a != null) {
                a = null;
            }
        }
        MethodTrace.exit(37835);
    }

    protected static File c() {
        MethodTrace.enter(37837);
        String logFileName = c.d;
        boolean externalReady = false;
        try {
            d.c storageInfo = d.b.b();
            // External storage is used only when it is mounted and its free bytes exceed c.f; a
            // StatFs failure is printed and falls back to the directory from e.c().
            if (storageInfo != null && storageInfo.c() > c.f) {
                externalReady = true;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        if (externalReady) {
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            File file = new File(externalStorageDirectory, logFileName);
            MethodTrace.exit(37837);
            return file;
        }
        File baseDir = com.tencent.open.utils.e.c();
        File file2 = new File(baseDir, logFileName);
        MethodTrace.exit(37837);
        return file2;
    }

    protected void d() {
        MethodTrace.enter(37838);
        if (b_3 == null) {
            MethodTrace.exit(37838);
            return;
        }
        // Requests a flush, then closes the file and quits the writer thread; b_3 is then nulled
        // so later calls on this instance skip file output.
        b_3.a();
        b_3.b();
        b_3 = null;
        MethodTrace.exit(37838);
    }
}
