// Stand-in for the small-window observer of Huawei's game buoy SDK (the SDK is not served here),
// under the name the first-commit buoy window (FloatWindowManager) tells when its window is added or
// removed: it keeps whether one is attached.
package com.galleza.windmoon;

import android.content.Context;

public final class SmallWindowObserver {
    private static final SmallWindowObserver INSTANCE = new SmallWindowObserver();
    private boolean attached;

    public static SmallWindowObserver getInstance() {
        return INSTANCE;
    }

    public void onAttach(Context context) {
        attached = true;
    }

    public void onDetach(Context context) {
        attached = false;
    }
}
