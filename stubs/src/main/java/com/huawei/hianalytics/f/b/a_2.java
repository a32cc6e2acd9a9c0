// Stand-in for an obfuscated internal of Huawei HiAnalytics (com.huawei.hianalytics.f.b.a; the SDK
// is not served here): the value type that the first-commit analytics policy hands out as its
// serial, and the event that the first-commit event source (RecordEventSource) fills through its
// renamed setters. It holds what is set; nothing sends it.
package com.huawei.hianalytics.f.b;

public class a_2 {
    public String eventId;
    public String eventType;
    public long time;
    public String content;
    public String sessionId;
    public String sessionName;
    public String tag;

    public void handleMessage(String eventId) {
        this.eventId = eventId;
    }

    public void XI$K0(String eventType) {
        this.eventType = eventType;
    }

    public void kM(long time) {
        this.time = time;
    }

    public void XI(String content) {
        this.content = content;
    }

    public void onServiceConnected(String sessionId) {
        this.sessionId = sessionId;
    }

    public void K0(String sessionName) {
        this.sessionName = sessionName;
    }

    public void K0$XI(String tag) {
        this.tag = tag;
    }
}
