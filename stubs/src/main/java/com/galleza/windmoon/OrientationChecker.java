// Stand-in for the orientation check of Huawei's game buoy SDK (the SDK is not served here), under
// the name the first-commit dialog delegate asks: landscape when the activity's configuration says
// so.
package com.galleza.windmoon;

import android.app.Activity;
import android.content.res.Configuration;

public final class OrientationChecker {
    private static final OrientationChecker INSTANCE = new OrientationChecker();

    public static OrientationChecker getInstance() {
        return INSTANCE;
    }

    public boolean isLandscape(Activity activity) {
        return activity != null
                && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
