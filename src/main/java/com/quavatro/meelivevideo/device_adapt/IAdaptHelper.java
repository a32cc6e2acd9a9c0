package com.quavatro.meelivevideo.device_adapt;

/**
 * The device's feature and codec configuration for recording and upload (DSP mode).
 */
public interface IAdaptHelper {
    boolean isSupportVideoFilter();
    int getRecordResolution();
    boolean isSupportLocalUpload();
    int getLocalUploadResolution();
    int getRecordCodecType();
    int getUploadCodecType();
    boolean isSupportBeautyFace();
    boolean isSupportAREffect();
    boolean isSupportThinFace();
    boolean isSupportRecordSpeed();
    boolean isSupportReverse();
    boolean isSupportCommonEffect();
    boolean isSupportServerUpload();
    boolean isSupportMeishe();
    boolean isSupportMeisheCaption();
    boolean isSupportMeisheSticker();
    boolean isSupportRecordHd();
    boolean isSupportLongVideo();
    boolean isSupportSTBeauty();

    /** Base of the implementations that AdaptConfigMgr hands out. */
    abstract class Stub implements IAdaptHelper {
    }
}
