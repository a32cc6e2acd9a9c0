package com.quavatro.meelivevideo.device_adapt;

/** Told how the device adaptation config request of AdaptConfigMgr ended. */
public interface AdaptReqCallback {
    void onAdaptReqSuccess(int code, String result);

    void onAdaptReqFailure(int code, String error);
}
