// Stand-in for com.zego.zegoliveroom.callback.IZegoLiveEventCallback of the Zego LiveRoom SDK (not served here).
package com.zego.zegoliveroom.callback;

import java.util.HashMap;

public interface IZegoLiveEventCallback {
    void onLiveEvent(int event, HashMap<String, String> info);
}
