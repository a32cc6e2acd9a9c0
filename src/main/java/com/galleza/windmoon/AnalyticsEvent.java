/*
 * Holds one analytics record and turns it into a JSON string. The event time is fixed when the
 * object is built. The message type defaults to 0x1000 unless it is set. The other fields come
 * from the constructors or setters and are read only when toJson runs.
 */
package com.galleza.windmoon;

import android.text.TextUtils;

import org.json.JSONObject;

public class AnalyticsEvent {


    private int messageType;
    /**
     * Final, so the time records when the event was created, not when it was serialized.
     */
    private final long eventTime;

    private String appPackage;
    private String taskId;
    private String globalId;
    private String eventId;
    private String property;

    public AnalyticsEvent() {
        Trace.enter(28216);
        messageType = 0x1000;
        eventTime = System.currentTimeMillis();
        Trace.exit(28216);
    }

    public AnalyticsEvent(int messageType, String appPackage, String globalID, String taskID, String eventID, String property) {
        Trace.enter(28217);
        // The default is assigned first; setMessageType then replaces it with the argument.
        this.messageType = 0x1000;
        eventTime = System.currentTimeMillis();
        setMessageType(messageType);
        setAppPackage(appPackage);
        setGlobalId(globalID);
        setTaskId(taskID);
        setEventId(eventID);
        setProperty(property);
        Trace.exit(28217);
    }

    public AnalyticsEvent(String appPackage, String eventId, String property) {
        // Keeps the default type 0x1000 and passes no global or task id, so those keys never
        // appear in the JSON.
        this(0x1000, appPackage, null, null, eventId, property);
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public void setGlobalId(String globalID) {
        this.globalId = globalID;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String toJson() {
        Trace.enter(28219);
        JSONObject jsonObject = new JSONObject();
        try {
            // These four keys are always attempted, but putOpt skips a null value, so a null
            // eventId or appPackage leaves its key out.
            jsonObject.putOpt("messageType", messageType);
            jsonObject.putOpt("eventID", eventId);
            jsonObject.putOpt("appPackage", appPackage);
            jsonObject.putOpt("eventTime", eventTime);
            // TextUtils.isEmpty treats null and "" alike, so an empty id or property is omitted
            // just like a missing one.
            if (!TextUtils.isEmpty(globalId)) {
                jsonObject.putOpt("globalID", globalId);
            }
            if (!TextUtils.isEmpty(taskId)) {
                jsonObject.putOpt("taskID", taskId);
            }
            if (!TextUtils.isEmpty(property)) {
                jsonObject.putOpt("property", property);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String result = jsonObject.toString();
        Trace.exit(28219);
        return result;
    }
}
