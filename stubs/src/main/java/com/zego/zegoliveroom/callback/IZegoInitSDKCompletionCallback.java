// Stand-in for com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback of the Zego LiveRoom SDK (not served here).
package com.zego.zegoliveroom.callback;

public interface IZegoInitSDKCompletionCallback {
    void onInitSDK(int errorCode);
}
