// Stand-in for com.huawei.android.app.HwMultiWindowEx of the Huawei HwSDK (not served here):
// a device without EMUI multi-window, never in multi-window mode and never reporting a change.
package com.huawei.android.app;

import android.os.Bundle;

public class HwMultiWindowEx {
    public static boolean isInMultiWindowMode() {
        return false;
    }

    public static void setStateChangeListener(StateChangeListener listener) {
    }

    public interface StateChangeListener {
        void onWindowModeChange(int windowMode);

        void onGestureState(int state);

        void onEvent(int eventType, Bundle bundle);
    }
}
