package com.quavatro.meelivevideo.device_adapt;

/**
 * Base of an optional adaptation parameter: whether a value has been set for it.
 */
public class OptParamBase {
    private boolean enableStatus;

    public boolean getEnableStatus() {
        return enableStatus;
    }

    public void setEnableStatus(boolean enable) {
        enableStatus = enable;
    }
}
