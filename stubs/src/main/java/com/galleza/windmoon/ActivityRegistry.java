// Stand-in for the activity manager of Huawei's game buoy SDK (the SDK is not served here), under the
// name the first-commit bridge delegate registers its activity with: it keeps the last registered
// activity, weakly (nothing here reads it back). The stand-in bridge (BuoyBridgeActivity) closes at
// once, so no delegate registers one.
package com.galleza.windmoon;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class ActivityRegistry {
    private static final ActivityRegistry INSTANCE = new ActivityRegistry();

    private WeakReference<Activity> current;

    public static ActivityRegistry getInstance() {
        return INSTANCE;
    }

    public void register(Activity activity) {
        current = new WeakReference<>(activity);
    }
}
