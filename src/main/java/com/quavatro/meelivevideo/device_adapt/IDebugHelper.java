/*
 * Declares the setters that force one device-adaptation value each, taking a boolean for a feature
 * switch or an int for a resolution, codec type, mode or offset.
 */
package com.quavatro.meelivevideo.device_adapt;

/**
 * Debug switches of AdaptConfigMgr: once the helper is taken, these values replace the cached
 * device configuration.
 */
public interface IDebugHelper {
    void setBeautyForDebug(boolean flag);
    void setHW265ForDebug(boolean flag);
    void setHardcodeForDebug(boolean flag);
    void setMagicForDebug(boolean flag);
    void setResolutionLevelForDebug(int level);
    void setReversePlayForDebug(boolean flag);
    void setVideoFilterForDebug(boolean flag);
    void setRecordResolutionForDebug(int res);
    void setLocalUploadForDebug(boolean flag);
    void setLocalUploadResolutionForDebug(int res);
    void setRecordCodecTypeForDebug(int type);
    void setLocalUploadCodecTypeForDebug(int type);
    void setBeautyFaceForDebug(boolean flag);
    void setAREffectForDebug(boolean flag);
    void setThinFaceForDebug(boolean flag);
    void setRecordSpeedForDebug(boolean flag);
    void setCommonEffectForDebug(boolean flag);
    void setServerUploadForDebug(boolean flag);
    /**
     * These six setters have no ForDebug suffix but belong to the same debug interface as the
     * rest.
     */
    void setRecordHd(boolean enable);
    void setSupportMeisheCaption(boolean enable);
    void setSupportMeisheSticker(boolean enable);
    void setSupportMeishe(boolean enable);
    void setSupportLongVideo(boolean enable);
    void setSupportStBeauty(boolean enable);
    void setOmxBitrateModeForDebug(int mode);
    void setDecodeModeForDebug(int mode);
    void setHevcDecodeModeForDebug(int mode);
    void setProfileModeForDebug(int mode);
    void setAgcModeForDebug(int mode);
    /**
     * Android and iOS each have their own offset setter, so setting one leaves the other as it is.
     */
    void setMtsOffsetOfAndroid(int mts_offset);
    void setMtsOffsetOfiOS(int mts_offset);
    /**
     * One call sets a whole encoder parameter set (size, fps, bitrate, interval and the three bwe
     * values) for the profile that type picks.
     */
    void setOmxEncParamforDebug(Keys.ENC_PARAM_TYPE_ type, int w, int h, int fps, int bitrtate, int iInterval, int bweinit, int bwemin, int bwemax);
}
