package com.galleza.windmoon;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's handshake answer (decrypted with the request's token): the session's RC4 key.
 */
public class HandshakeResponse {
    public final String key;

    private HandshakeResponse(String key) {
        this.key = key;
    }

    public static HandshakeResponse fromJson(String json) {
        try {
            return new HandshakeResponse(new JSONObject(json).getString("key"));
        } catch (JSONException e) {
            throw new IllegalArgumentException("bad handshake response: " + json, e);
        }
    }
}
