/*
 * Lazily created single holder of one ZegoLiveRoom, which its constructor makes; callers reach the
 * room through getZegoLiveRoom. releaseSDK turns off the test environment, clears the external
 * video filter factory and uninitializes the room. It leaves the same instance in place, so
 * getInstance afterwards returns it with that room.
 */
package com.quavatro.meelivevideo.zego;

import com.zego.zegoavkit2.videofilter.ZegoExternalVideoFilter;
import com.zego.zegoliveroom.ZegoLiveRoom;

public class ZegoSaber {

    private static ZegoSaber mInstance = null;
    private long mAppID = 0;
    private byte[] mSignKey = null;
    private ZegoLiveRoom mZegoLiveRoom;

    private ZegoSaber() {
        mZegoLiveRoom = new ZegoLiveRoom();
    }

    /**
     * Double-checked creation under the class lock; the recheck stops two first callers from
     * building two rooms.
     */
    public static ZegoSaber getInstance() {
        if (null == mInstance) {
            synchronized (ZegoSaber.class) {
                if (null == mInstance) {
                    mInstance = new ZegoSaber();
                }
            }
        }
        return mInstance;
    }

    public void initSDK() {

            // Zego AppID 占位
            mAppID = 0L;
            // The sign key is requested from ZegoAppHelper for the app ID set just above, and both
            // are then passed to init.
            mSignKey = ZegoAppHelper.requestSignKey(mAppID);
            init(mAppID, mSignKey);

    }

    private void init(long appID, byte[] signKey) {
    }

    public ZegoLiveRoom getZegoLiveRoom() {
        return  mZegoLiveRoom;
    }
    public void releaseSDK() {
        ZegoLiveRoom.setTestEnv(false);
        ZegoExternalVideoFilter.setVideoFilterFactory(null, 0);
        mZegoLiveRoom.unInitSDK();
    }


}
