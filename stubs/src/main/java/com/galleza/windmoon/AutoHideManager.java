// Stand-in for the auto-hide controller of Huawei's game buoy SDK (the SDK is not served here),
// under the name the first-commit buoy window (FloatWindowManager) drives: start reports whether
// hiding began (it does not: no hidden buoy is drawn here), the callback is kept until stop.
package com.galleza.windmoon;

import android.content.Context;

public final class AutoHideManager {
    public interface AutoHideCallback {
        void onReverseUp();
    }

    private static final AutoHideManager INSTANCE = new AutoHideManager();
    private AutoHideCallback callback;

    public static AutoHideManager getInstance() {
        return INSTANCE;
    }

    public boolean start(Context context) {
        return false;
    }

    public void setCallback(AutoHideCallback callback) {
        this.callback = callback;
    }

    public void stop() {
        callback = null;
    }
}
