package com.galleza.windmoon;

import org.json.JSONObject;

/**
 * The outcome of a request sent with MessageSender: the matching reply, or a failure code
 * (-1 no connection, -2 send failed, -3 no reply in time).
 */
public interface ResponseHandler {
    void onFailure(int errorCode, Throwable error);

    void onResult(JSONObject json);
}
