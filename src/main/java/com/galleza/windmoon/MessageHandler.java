package com.galleza.windmoon;

import org.json.JSONObject;

/**
 * Takes a message that came in on the long connection.
 */
public interface MessageHandler {
    void onResult(JSONObject data);
}
