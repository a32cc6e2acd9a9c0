package com.galleza.windmoon;

import okhttp3.Headers;

/**
 * A reply as RxNetworkRequester reads it, from the network or from its cache: the body text, the
 * headers and when the body was received.
 */
public class RawResponse {
    public boolean success;
    public Headers headers;
    public String body;
    public boolean fromCache;
    public String errorMessage;
    public long timestamp;

    public RawResponse() {
    }

    /** A kept reply (see ResultParser): its body and when it was received. */
    public RawResponse(String body, long timestamp) {
        this.success = true;
        this.body = body;
        this.timestamp = timestamp;
    }
}
