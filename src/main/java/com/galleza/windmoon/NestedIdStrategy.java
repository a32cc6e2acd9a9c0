/*
 * Send strategy that keeps a message's id inside the nested "b" object of its JSON, writing it
 * there in assignId and comparing it in matchesId. A single shared instance is created when the
 * class loads.
 */
package com.galleza.windmoon;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

class NestedIdStrategy implements SendStrategy {
    static final NestedIdStrategy INSTANCE;

    @Override
    public void assignId(MessageRequest record, String s) {
        MethodTrace.enter(41985);
        putId(s, record.json);
        MethodTrace.exit(41985);
    }

    // Writes the id into the nested "b" object, if present.
    private void putId(String str, JSONObject json) {
        MethodTrace.enter(41986);
        // If "b" is missing or is not an object, the id is not written and no error is raised.
        JSONObject body = json.optJSONObject("b");
        if (body != null) {
            try {
                body.put("id", str);
            } catch (JSONException e) {
                // put with the literal key "id" and a string value is not expected to throw, so
                // this only turns the checked exception into an unchecked one.
                RuntimeException error = new RuntimeException("impossible", e);
                MethodTrace.exit(41986);
                throw error;
            }
        }
        MethodTrace.exit(41986);
    }

    private String readId(JSONObject json) {
        MethodTrace.enter(41987);
        JSONObject body = json.optJSONObject("b");
        // Gives null when "b" is absent, but an empty string when "b" has no id.
        String id = body != null ? body.optString("id") : null;
        MethodTrace.exit(41987);
        return id;
    }

    @Override
    public boolean matchesId(MessageRequest record, JSONObject json) {
        MethodTrace.enter(41988);
        // TextUtils.equals counts two nulls as equal, so a record with a null id matches JSON
        // without "b"; a null id does not match the empty string read from a "b" that lacks an id.
        boolean matches = TextUtils.equals(record.messageId, readId(json));
        MethodTrace.exit(41988);
        return matches;
    }

    static {
        MethodTrace.enter(41989);
        INSTANCE = new NestedIdStrategy();
        MethodTrace.exit(41989);
    }
}
