// Stand-in for Huawei HiAnalytics' time-window check (the SDK is not served here) under the name the
// first-commit event source (RecordEventSource) calls: whether a time lies in [start, end].
package com.galleza.windmoon;

public final class TimeWindowChecker {
    private TimeWindowChecker() {
    }

    public static boolean check(long time, long start, long end) {
        return start <= time && time <= end;
    }
}
