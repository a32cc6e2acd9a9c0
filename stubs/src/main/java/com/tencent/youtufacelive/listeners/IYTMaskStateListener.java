// Stand-in for com.tencent.youtufacelive.listeners.IYTMaskStateListener of the Tencent YouTu face-liveness library bundled with the WeBank face SDK (not served here).
package com.tencent.youtufacelive.listeners;

public interface IYTMaskStateListener {
    int STATE_START = 1;
    int STATE_DETECT_DELAY = 2;
    int STATE_END = 3;

    void onStateChanged(int state);
}
