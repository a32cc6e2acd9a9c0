package com.galleza.windmoon;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Tells the server, in a request's extra header, the highest sequence among the packets the
 * connection's message queue holds ("max-id"), so that it need not send those again.
 */
public class IdTracker {
    private final MessageQueue queue;

    public IdTracker(MessageQueue queue) {
        this.queue = queue;
    }

    /** A request is left as it is while nothing has been taken in. */
    public void addMaxId(Packet request) {
        int maxId = -1;
        synchronized (queue) {
            for (Packet seen : queue) {
                maxId = Math.max(maxId, seen.sequence.getValue());
            }
        }
        if (maxId < 0) {
            return;
        }
        try {
            JSONObject extra = TextUtils.isEmpty(request.extraJson) ? new JSONObject() : new JSONObject(request.extraJson);
            extra.put("max-id", maxId);
            request.extraJson = extra.toString();
        } catch (Exception e) {
            ConnLog.logError("IdTracker", "添加max-id发生异常", e);
        }
    }
}
