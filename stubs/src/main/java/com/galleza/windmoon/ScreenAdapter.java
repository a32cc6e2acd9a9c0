// Stand-in for the notch-screen adapter of Huawei's game buoy SDK (the SDK is not served here),
// under the name the first-commit buoy window (FloatWindowManager) asks: no notch support on this
// phone, so the layout is left as it is.
package com.galleza.windmoon;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

public final class ScreenAdapter {
    private static final ScreenAdapter INSTANCE = new ScreenAdapter();

    public static ScreenAdapter getInstance() {
        return INSTANCE;
    }

    public boolean isSupported(Context context) {
        return false;
    }

    public boolean isEnabled(Context context, String sourceKey) {
        return false;
    }

    public Object getScreenInfo(Context context) {
        return null;
    }

    public void loadScreenInfo(Activity activity) {
    }

    public void adjustLayoutParams(WindowManager.LayoutParams params) {
    }
}
