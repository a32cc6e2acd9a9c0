// Stand-in for the hide handler of Huawei's game buoy SDK (the SDK is not served here), under the
// name the first-commit buoy window (FloatWindowManager) gives the game service bridge: it holds the
// context and the app's callback.
package com.galleza.windmoon;

import android.content.Context;

public class BuoyHideHandler {
    private final Context context;
    private final BuoyCallback callback;

    public BuoyHideHandler(Context context, BuoyCallback callback) {
        this.context = context;
        this.callback = callback;
    }
}
