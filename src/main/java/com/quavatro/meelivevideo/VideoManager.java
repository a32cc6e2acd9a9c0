// Stand-in for com.quavatro.meelivevideo.VideoManager, the capture/beauty/push manager of the project's
// video engine, whose native libraries are not in the first commit. Video/RTC engine, plain: there
// is no camera preview, beauty or push here; nothing is supported or sent, and no event follows (the
// native room callbacks that KronosRoom forwards never come).
package com.quavatro.meelivevideo;

import android.content.Context;
import android.view.Surface;

import com.quavatro.meelivevideo.device_adapt.AdaptReqCallback;

public class VideoManager {
    /**
     * Static flag shared by every instance; no method in this class reads or writes it.
     */
    public static boolean autoLogoutZego;

    protected Context context;
    protected int netWorkChangeValue;
    public Surface mGLSurface;
    /**
     * Starts at 0 (back) until setCameraFacing or switchCameraFacing changes it.
     */
    private int cameraFacing;

    /**
     * Keeps the context only; later calls start nothing, and none of them changes state except the
     * two that set cameraFacing.
     */
    public VideoManager(Context context) {
        this.context = context;
    }

    public static void startSDKLog() {
    }

    public static void stopSDKLog() {
    }

    public void initAdapt(AdaptReqCallback callback) {
    }

    /**
     * The listener is not stored, so no event ever reaches it.
     */
    public void setEventListener(VideoEvent.EventListener listener) {
    }

    public void setRoomAuditNotifyListener(VideoEvent.RoomAuditNotifyListener listener) {
    }

    public void setZegoCommunicationMode(int mode) {
    }

    public void setCameraFacing(int facing) {
        // Any int is stored as given; no check limits it to 0 or 1.
        cameraFacing = facing;
    }

    public int getCameraFacing() {
        return cameraFacing;
    }

    /** Front (1) and back (0) camera in turn. */
    public void switchCameraFacing() {
        // Any value other than 1 becomes 1: 1 gives 0, 0 gives 1, and a stored 2 also gives 1.
        cameraFacing = cameraFacing == 1 ? 0 : 1;
    }

    public void setFrontMirror(boolean mirror) {
    }

    /**
     * Null for every facing, so a caller must check before reading a width or height.
     */
    public int[] getPreviewWH(int facing) {
        return null;
    }

    public void initView(Surface surface, int width, int height) {
    }

    public void setNewSurface(Surface surface) {
    }

    public void setNewScWH(int width, int height) {
    }

    public void startPreview(Object param) {
    }

    public void stopPreview() {
    }

    public void destroySurfaceView() {
    }

    /**
     * False for every feature value, so callers that check a feature first take their unsupported
     * path.
     */
    public boolean isSupport(int feature) {
        return false;
    }

    public void enableBeauty(boolean enable) {
    }

    public void setBeautyMode(int mode) {
    }

    public void setParamBeauty(int type, float value) {
    }

    public void setParamFaceReshape(int type, float value) {
    }

    public void setBeautyParam(int skin, int contour, int white, int face) {
    }

    public void setSTBeauty(float leftEye, float rightEye, float value) {
    }

    /**
     * Nothing is loaded; false for every type and path.
     */
    public boolean loadResourcePath(int type, String path) {
        return false;
    }

    public void setAudioEncodeType(int type) {
    }

    public void KronosSetDisPlaySlot(int slot) {
    }

    /**
     * The URL is not kept and nothing starts, so isSending and isZegoSending below stay false.
     */
    public void startSend(String srvUrl, boolean detectFastServer) {
    }

    public void stopSend() {
    }

    public boolean isSending() {
        return false;
    }

    public boolean isZegoSending() {
        return false;
    }

    /**
     * 0 for every call; no audio record session is opened here.
     */
    public int getAudioRecordSid() {
        return 0;
    }

    public void enableLinkMode(boolean enable, boolean mix) {
    }

    /** Nothing is captured, so the voice power is 0. */
    public int getVoicePower() {
        return 0;
    }

    public void stopMusic() {
    }

    public void setSendPicture(boolean isSend, String path, String hlPath) {
    }

    public void setVoiceGain(int gain) {
    }

    public void setUseSpeaker(boolean enable) {
    }

    public void setUseSpeaker(boolean enable, boolean isCommunication) {
    }

    public void setAudioMute(boolean mute) {
    }

    public void streamInfoCallback(int what, int timeUpdate, long arg1, long arg2, String info, int error) {
    }

    public void outerNotifyCallback(String roomId, String puid, String channelKey, int error, String obj, String extend) {
    }

    public void netQualityCallback(int upQuality, int downQuality) {
    }

    public void onStartChorus(int arg1, long arg2) {
    }

    public void onStopChorus() {
    }

    /**
     * Both release calls leave cameraFacing and the fields set in the constructor as they were.
     */
    public void finalRelease() {
    }

    public void release() {
    }
}
