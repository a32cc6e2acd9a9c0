// Stand-in for Huawei HiAnalytics' stored-event source (the SDK is not served here) under the name the
// first-commit event source (RecordEventSource) implements: whether its event falls in a time window,
// and the event to send.
package com.galleza.windmoon;

public interface AnalyticsEventSource {
    boolean isThrottled(long startTime, long endTime);

    com.huawei.hianalytics.f.b.a_2 createEvent();
}
