package com.quavatro.meelivevideo.device_adapt;

/**
 * Keys of the device adaptation configuration.
 */
public class Keys {
    /** Which encoder parameter set: live show, screen capture at or below the capture size, short video. */
    public enum ENC_PARAM_TYPE_ {
        ENC_PARAM_TYPE_SHOW,
        ENC_PARAM_TYPE_SCREEN_CAP_LEV1,
        ENC_PARAM_TYPE_SCREEN_CAP_LEV2,
        ENC_PARAM_TYPE_SHORT_VIDEO
    }
}
