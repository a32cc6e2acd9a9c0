/*
 * Parses a JSON reply into the single string held under its "key" member and prints it for
 * logging.
 */
package com.galleza.windmoon;

import org.json.JSONException;
import org.json.JSONObject;

class KeyResponse {
    final String key;

    private KeyResponse(String key) {
        this.key = key;
    }

    /**
     * Expects a JSON object with a "key" member; malformed text or a missing key surfaces as an
     * unchecked RuntimeException wrapping the JSONException, so callers have no checked exception
     * to handle.
     */
    static KeyResponse fromJson(String json) {
        TraceLog.enter(41387);
        try {
            JSONObject object = new JSONObject(json);
            String key = object.getString("key");
            KeyResponse keyResponse = new KeyResponse(key);
            TraceLog.exit(41387);
            return keyResponse;
        } catch (JSONException e) {
            RuntimeException runtimeException = new RuntimeException("impossible", e);
            TraceLog.exit(41387);
            throw runtimeException;
        }
    }

    @Override
    public String toString() {
        TraceLog.enter(41388);
        String resp = "Response{" +
                "key='" + key + '\'' +
                '}';
        TraceLog.exit(41388);
        return resp;
    }

}
