// Stand-in for com.zego.zegoliveroom.ZegoLiveRoom of the Zego LiveRoom SDK (not served here): no media. Init, room
// login, publish and play succeed and report success (code 0) through the callbacks the app registers, on the main
// thread as the SDK does, so that a call reaches its connected state; no sound or picture is sent or played.
package com.zego.zegoliveroom;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.zego.zegoliveroom.callback.IZegoAudioPrepCallback2;
import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoLiveEventCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoExtPrepSet;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.HashMap;

public class ZegoLiveRoom {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private IZegoLivePublisherCallback publisherCallback;
    private IZegoLivePlayerCallback playerCallback;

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
        return true;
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
        if (callback != null) {
            MAIN.post(() -> callback.onInitSDK(0));
        }
        return true;
    }

    public boolean unInitSDK() {
        return true;
    }

    public boolean loginRoom(String roomId, String roomName, int role, IZegoLoginCompletionCallback callback) {
        if (callback != null) {
            MAIN.post(() -> callback.onLoginCompletion(0, new ZegoStreamInfo[0]));
        }
        return true;
    }

    public boolean logoutRoom() {
        return true;
    }

    public boolean setAVConfig(ZegoAvConfig config) {
        return true;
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
        return true;
    }

    public boolean enableCamera(boolean enable) {
        return true;
    }

    public boolean enablePreviewMirror(boolean enable) {
        return false;
    }

    /**
     * Always 0 here, whereas the SDK reports the current level of the sound captured from the
     * microphone, so anything that reads this level sees silence.
     */
    public float getCaptureSoundLevel() {
        return 0f;
    }

    public void setZegoLiveEventCallback(IZegoLiveEventCallback callback) {
    }

    public void setZegoLivePublisherCallback(IZegoLivePublisherCallback callback) {
        publisherCallback = callback;
    }

    public void setZegoLivePlayerCallback(IZegoLivePlayerCallback callback) {
        playerCallback = callback;
    }

    /**
     * The callback is dropped, so no stream update, disconnect, reconnect, kick-out or custom
     * command ever reaches the app, whereas the SDK reports these room events through it.
     */
    public void setZegoRoomCallback(IZegoRoomCallback callback) {
    }

    /**
     * The callback is not kept and is never called, so no captured audio frame passes through it,
     * unlike the SDK, which hands it captured frames to preprocess.
     */
    public void setAudioPrepCallback(IZegoAudioPrepCallback2 callback, ZegoExtPrepSet set) {
    }

    public boolean startPlayingStream(String streamId, Object view) {
        IZegoLivePlayerCallback callback = playerCallback;
        if (callback != null) {
            MAIN.post(() -> callback.onPlayStateUpdate(0, streamId));
        }
        return true;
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
        IZegoLivePublisherCallback callback = publisherCallback;
        if (callback != null) {
            MAIN.post(() -> callback.onPublishStateUpdate(0, streamId, new HashMap<>()));
        }
        return true;
    }

    public boolean stopPublishing() {
        return true;
    }

    public boolean setPreviewView(Object view) {
        return true;
    }

    public boolean stopPreview() {
        return true;
    }
}
