// Stand-in for Huawei HiAnalytics' stored event record (the SDK is not served here) under the name the
// first-commit event source (RecordEventSource) reads: plain, the values it was made with.
package com.galleza.windmoon;

public class EventRecord {
    private final String eventId;
    private final String eventType;
    private final long time;
    private final String content;
    private final String sessionId;
    private final String sessionName;
    private final String tag;

    public EventRecord(String eventId, String eventType, long time, String content, String sessionId, String sessionName, String tag) {
        this.eventId = eventId;
        this.eventType = eventType;
        this.time = time;
        this.content = content;
        this.sessionId = sessionId;
        this.sessionName = sessionName;
        this.tag = tag;
    }

    public String getEventId() { return eventId; }
    public String getEventType() { return eventType; }
    public long getTime() { return time; }
    public String getContent() { return content; }
    public String getSessionId() { return sessionId; }
    public String getSessionName() { return sessionName; }
    public String getTag() { return tag; }
}
