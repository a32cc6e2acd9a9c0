// Stand-in for com.tencent.open.a.i, the obfuscated log-sink base of the QQ open SDK (not served here),
// which the SDK's own sinks in the first commit extend: a sink takes each log record in a(...).
package com.tencent.open.a;

public abstract class i {
    public i() {
    }

    public i(int enabledLevels, boolean usePrintf, Object formatter) {
    }

    protected abstract void a(int level, Thread thread, long timestamp, String tag, String msg, Throwable tr);
}
