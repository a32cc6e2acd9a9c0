// Stand-in for the notch check of Huawei's game buoy SDK (the SDK is not served here), under the
// name the first-commit auto-hide notice asks: no notch here.
package com.galleza.windmoon;

import android.content.Context;

public final class SavedStateUtils {
    public static boolean hasNotch(Context context) {
        return false;
    }
}
