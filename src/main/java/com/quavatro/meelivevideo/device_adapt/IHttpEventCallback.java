package com.quavatro.meelivevideo.device_adapt;

/**
 * Outcome of an IHttpHelper request: the response body, or the HTTP code (-1 for an exception)
 * with a message.
 */
public interface IHttpEventCallback {
    void onSuccess(String data);

    void onFailed(int code, String msg);
}
