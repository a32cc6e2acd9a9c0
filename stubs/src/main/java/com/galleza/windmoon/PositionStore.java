// Stand-in for the saved buoy position of Huawei's game buoy SDK (the SDK is not served here), under
// the name the first-commit buoy window (FloatWindowManager) reads: no position is saved, so both
// fractions are -1 and the window takes its default place.
package com.galleza.windmoon;

import android.content.Context;

public final class PositionStore {
    private static final PositionStore INSTANCE = new PositionStore();

    public static PositionStore get(Context context) {
        return INSTANCE;
    }

    public float getPercentX() {
        return -1f;
    }

    public float getPercentY() {
        return -1f;
    }
}
