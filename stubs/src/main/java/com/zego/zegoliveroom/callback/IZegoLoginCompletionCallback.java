// Stand-in for com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback of the Zego LiveRoom SDK (not served here).
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoStreamInfo;

public interface IZegoLoginCompletionCallback {
    void onLoginCompletion(int errorCode, ZegoStreamInfo[] streams);
}
