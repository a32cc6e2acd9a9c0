// Stand-in for com.tencent.youtufacelive.listeners.TickCallback of the Tencent YouTu face-liveness library bundled with the WeBank face SDK (not served here).
package com.tencent.youtufacelive.listeners;

public interface TickCallback {
    void onTick(int state, int timeOrFrame, int times);
}
