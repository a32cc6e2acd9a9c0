// Stand-in for com.tencent.open.a.i, the obfuscated log-sink base of the QQ open SDK (not served here),
// which the SDK's own sinks in the first commit extend: b(...) passes a record whose level bit is
// enabled to the sink's a(...); e() is the sink's formatter. It lives in src/main/java because it
// takes the first commit's formatter h.
package com.tencent.open.a;

public abstract class i {
    private final int enabledLevels;
    private final h formatter;

    public i() {
        this(63, true, h.a);
    }

    public i(int enabledLevels, boolean usePrintf, h formatter) {
        this.enabledLevels = enabledLevels;
        this.formatter = formatter;
    }

    public void b(int level, Thread thread, long timestamp, String tag, String msg, Throwable tr) {
        if (d.a_2.a(enabledLevels, level)) {
            a(level, thread, timestamp, tag, msg, tr);
        }
    }

    public h e() {
        return formatter;
    }

    protected abstract void a(int level, Thread thread, long timestamp, String tag, String msg, Throwable tr);
}
