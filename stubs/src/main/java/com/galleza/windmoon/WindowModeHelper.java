// Stand-in for the notch window helper of Huawei's game buoy SDK (the SDK is not served here), under
// the name the first-commit auto-hide notice asks: no notch support, full screen when the activity's
// window says so, no offset.
package com.galleza.windmoon;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

public final class WindowModeHelper {
    private static final WindowModeHelper INSTANCE = new WindowModeHelper();

    public static WindowModeHelper getInstance() {
        return INSTANCE;
    }

    public boolean isSupported(Context context) {
        return false;
    }

    public boolean isInsetEnabled(Context context) {
        return false;
    }

    public boolean isFullScreen(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public int getOffset(Context context) {
        return 0;
    }

    public void applyLayoutParams(WindowManager.LayoutParams params) {
    }
}
