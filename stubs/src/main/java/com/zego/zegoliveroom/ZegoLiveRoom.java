// Stand-in for com.zego.zegoliveroom.ZegoLiveRoom of the Zego LiveRoom SDK (not served here): no RTC engine on this
// device, so init, login, publish and play all report failure at once and no callback follows.
package com.zego.zegoliveroom;

import android.app.Application;

import com.zego.zegoliveroom.callback.IZegoAudioPrepCallback2;
import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoLiveEventCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoExtPrepSet;

public class ZegoLiveRoom {
    public interface SDKContext {
        String getSoFullPath();

        String getLogPath();

        Application getAppContext();
    }

    public static int setSDKContext(SDKContext context) {
        return 0;
    }

    public static void setAudioDeviceMode(int mode) {
    }

    public static void setTestEnv(boolean testEnv) {
    }

    public static void setBusinessType(int type) {
    }

    public static boolean setUser(String userId, String userName) {
        return false;
    }

    public static void setConfig(String config) {
    }

    public static boolean requireHardwareEncoder(boolean require) {
        return false;
    }

    public static boolean requireHardwareDecoder(boolean require) {
        return false;
    }

    public boolean initSDK(long appId, byte[] appSign, IZegoInitSDKCompletionCallback callback) {
        return false;
    }

    public boolean unInitSDK() {
        return true;
    }

    public boolean loginRoom(String roomId, String roomName, int role, IZegoLoginCompletionCallback callback) {
        return false;
    }

    public boolean logoutRoom() {
        return true;
    }

    public boolean setAVConfig(ZegoAvConfig config) {
        return false;
    }

    public void setLatencyMode(int mode) {
    }

    public boolean setAudioBitrate(int bitrate) {
        return false;
    }

    public void setAudioChannelCount(int count) {
    }

    public boolean enableAEC(boolean enable) {
        return false;
    }

    public void enableAECWhenHeadsetDetected(boolean enable) {
    }

    public void enableTrafficControl(int properties, boolean enable) {
    }

    public boolean enableMic(boolean enable) {
        return false;
    }

    public boolean enableCamera(boolean enable) {
        return false;
    }

    public boolean enablePreviewMirror(boolean enable) {
        return false;
    }

    public float getCaptureSoundLevel() {
        return 0f;
    }

    public void setZegoLiveEventCallback(IZegoLiveEventCallback callback) {
    }

    public void setZegoLivePublisherCallback(IZegoLivePublisherCallback callback) {
    }

    public void setZegoLivePlayerCallback(IZegoLivePlayerCallback callback) {
    }

    public void setZegoRoomCallback(IZegoRoomCallback callback) {
    }

    public void setAudioPrepCallback(IZegoAudioPrepCallback2 callback, ZegoExtPrepSet set) {
    }

    public boolean startPlayingStream(String streamId, Object view) {
        return false;
    }

    public boolean stopPlayingStream(String streamId) {
        return true;
    }

    public boolean setPlayVolume(int volume, String streamId) {
        return false;
    }

    public boolean enableRateControl(boolean enable) {
        return false;
    }

    public boolean startPublishing(String streamId, String title, int flag) {
        return false;
    }

    public boolean stopPublishing() {
        return true;
    }

    public boolean setPreviewView(Object view) {
        return false;
    }

    public boolean stopPreview() {
        return true;
    }
}
