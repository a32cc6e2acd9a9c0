// Stand-in for the service region lookup of Huawei's game buoy SDK (the SDK is not served here),
// under the name the first-commit auto-hide notice asks: the phone's country from its locale.
package com.galleza.windmoon;

import android.content.Context;

public final class RegionHelper {
    private static final RegionHelper INSTANCE = new RegionHelper();

    public static RegionHelper getInstance() {
        return INSTANCE;
    }

    public String getRegion(Context context) {
        return context.getResources().getConfiguration().locale.getCountry();
    }
}
