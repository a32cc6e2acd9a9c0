package com.galleza.windmoon;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The id goes into the request's "b" object as "id"; a reply answers it when its "b" carries the
 * same id.
 */
public final class DefaultSendStrategy implements SendStrategy {
    public static final DefaultSendStrategy INSTANCE = new DefaultSendStrategy();

    private DefaultSendStrategy() {
    }

    @Override
    public void assignId(MessageRequest request, String messageId) {
        try {
            JSONObject b = request.json.optJSONObject("b");
            if (b == null) {
                b = new JSONObject();
                request.json.put("b", b);
            }
            b.put("id", messageId);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public boolean matchesId(MessageRequest request, JSONObject reply) {
        JSONObject b = reply == null ? null : reply.optJSONObject("b");
        return b != null && TextUtils.equals(request.messageId, b.optString("id"));
    }
}
