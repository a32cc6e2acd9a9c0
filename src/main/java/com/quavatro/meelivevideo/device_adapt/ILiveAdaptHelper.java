package com.quavatro.meelivevideo.device_adapt;

/**
 * The device's feature configuration for live streaming.
 */
public interface ILiveAdaptHelper {
    boolean isSupportSenseTimeEffect();

    /** Base of the implementations that AdaptConfigMgr hands out. */
    abstract class Stub implements ILiveAdaptHelper {
    }
}
