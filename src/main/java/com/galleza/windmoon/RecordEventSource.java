/*
 * Adapts one EventRecord to the AnalyticsEventSource contract. The throttle check hands the
 * record's timestamp and the given window bounds to TimeWindowChecker, and createEvent copies the
 * record's fields into a new event object.
 */
package com.galleza.windmoon;

public class RecordEventSource implements AnalyticsEventSource {

    private EventRecord source;

    public RecordEventSource(EventRecord annotation) {
        this.source = annotation;
    }

    @Override
    public boolean isThrottled(long startTime, long endTime) {
        MethodTrace.enter(54601);
        boolean throttled = TimeWindowChecker.check(this.source.getTime(), startTime, endTime);
        MethodTrace.exit(54601);
        return throttled;
    }

    @Override
    public com.huawei.hianalytics.f.b.a_2 createEvent() {
        MethodTrace.enter(54602);
        // A fresh event is built on every call, and the seven record values are passed to it one
        // per call.
        com.huawei.hianalytics.f.b.a_2 event = new com.huawei.hianalytics.f.b.a_2();
        event.handleMessage(this.source.getEventId());
        event.XI$K0(this.source.getEventType());
        event.kM(this.source.getTime());
        event.XI(this.source.getContent());
        event.onServiceConnected(this.source.getSessionId());
        event.K0(this.source.getSessionName());
        event.K0$XI(this.source.getTag());
        MethodTrace.exit(54602);
        return event;
    }
}
