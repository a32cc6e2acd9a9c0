// Stand-in for the event reporter of Huawei's game buoy SDK (the SDK is not served here; it reports
// to HiAnalytics), under the name the first-commit buoy window (FloatWindowManager) reports to: each
// event is logged.
package com.galleza.windmoon;

import android.content.Context;
import android.util.Log;

import com.huawei.appmarket.component.buoycircle.api.AppInfo;

public final class BuoyEvents {
    private static final BuoyEvents INSTANCE = new BuoyEvents();

    public static BuoyEvents getInstance() {
        return INSTANCE;
    }

    public void onSmallWindowShown(Context context, AppInfo appInfo) {
        Log.i("BuoyEvents", "small window shown");
    }

    public void onReverseUp(Context context, AppInfo appInfo) {
        Log.i("BuoyEvents", "reverse up");
    }

    public void onBigBuoyResult(Context context, AppInfo appInfo, int retCode) {
        Log.i("BuoyEvents", "big buoy result " + retCode);
    }
}
