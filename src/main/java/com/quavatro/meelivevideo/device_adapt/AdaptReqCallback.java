package com.quavatro.meelivevideo.device_adapt;

/**
 * Outcome of the device-adaptation config request: the HTTP code with the config text, or with
 * the error text.
 */
public interface AdaptReqCallback {
    void onAdaptReqSuccess(int code, String result);

    void onAdaptReqFailure(int code, String error);
}
