package com.quavatro.meelivevideo.zego.interfaces;

import android.content.Context;

/**
 * A Zego live room session: SDK setup, room login, playing and publishing streams.
 */
public interface IZegoSaber {
    /** The app ID and sign key used by initSDK for an app ID other than 1 and 2. */
    void setSDKInfo(long appId, byte[] appSignKey);

    /** The app ID and sign key of environment 1 (audio room) or 2 (video). */
    void setSDKInfo(int appEnvId, long appId, byte[] appSignKey);

    void setTestEnv(boolean isTestEnv);

    /** appEnvId: 1 or 2, see setSDKInfo. */
    void initSDK(Context context, int appEnvId);

    /** role: 1 anchor (publishes streamId), 2 audience (plays streamId). */
    void loginRoom(String roomId, String streamId, int role);

    /** Logs in and keeps the room: later loginRoom calls are ignored until logoutRoom. */
    void loginToLongTimeRoom(String roomId, String streamId, int role);

    void logoutRoom();

    void startPlay(String streamId);

    void stopPlay(String streamId);

    /** Stops every stream that is being played. */
    void stopLinkPlay();

    void startPublish(String streamId);

    void stopPublish();

    void setNeParamBeauty(int param, float value);

    void setNeParamFaceReshape(int param, float value);

    /** Leaves the room and uninitialises the SDK. */
    void release();
}
