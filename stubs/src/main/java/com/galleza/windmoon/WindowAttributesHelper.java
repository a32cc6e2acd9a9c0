// Stand-in for the dialog window helper of Huawei's game buoy SDK (the SDK is not served here; it
// widens the dialog on EMUI), under the name the first-commit dialog delegate calls: the attributes
// stay as they are.
package com.galleza.windmoon;

import android.view.WindowManager;

public final class WindowAttributesHelper {
    private static final WindowAttributesHelper INSTANCE = new WindowAttributesHelper();

    public static WindowAttributesHelper getInstance() {
        return INSTANCE;
    }

    public void adjust(WindowManager.LayoutParams params) {
    }
}
