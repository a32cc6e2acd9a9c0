/*
 * Static entry points that pass Zego app credentials and the test-environment flag to the
 * audio-chat wrapper, and release all wrappers. Each setter goes through
 * ZegoFactory.getZegoWrapper, so the first call creates that wrapper and registers the SDK
 * context.
 */
package com.quavatro.meelivevideo.zego;

import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.quavatro.meelivevideo.zego.interfaces.IZegoSaber;

public class ZegoKeeper {
    /**
     * 释放Zego实例
     */
    public static void releaseZegoSDK() {

        ZegoFactory.releaseInstance();
    }

    /**
     * 设置Zego的appId和签名
     * @param appId
     * @param appSignKey
     */
    public static void setZegoAppInfo(long appId, byte[] appSignKey) {
        // -100 equals ZegoFactory.AUDIO_LIVE, so the credentials reach only the audio-chat
        // wrapper.
        ZegoFactory.getZegoWrapper(-100).setSDKInfo(appId, appSignKey);
        SDKToolkit.INKELOGE("dev", "setZegoAppInfo appId:" + appId);
    }

    /**
     * appenvid仅用于日志输出
     *
     * @param appenvid
     * @param appId
     * @param appSignKey
     */
    public static void setZegoAppInfo(int appenvid, long appId, byte[] appSignKey) {

        IZegoSaber wrapper = ZegoFactory.getZegoWrapper(-100);
        SDKToolkit.INKELOGE("dev", "setZegoAppInfo appenvid:" + appenvid + ", appId:" + appId);
        // The same appId and key are passed twice, first tagged 1 and then 2.
        wrapper.setSDKInfo(1, appId, appSignKey);
        wrapper.setSDKInfo(2, appId, appSignKey);
    }

    public static void setZegoTestEnv(boolean isTestEnv) {
        ZegoFactory.getZegoWrapper(-100).setTestEnv(isTestEnv);
    }


}
