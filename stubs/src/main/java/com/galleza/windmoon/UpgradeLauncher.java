// Stand-in for the upgrade starter of Huawei's game buoy SDK (its app-market upgrade flow; the SDK is
// not served here) under the name the first-commit market upgrade delegate calls — plain: this phone
// has no Huawei app market, so no upgrade screen starts and no result comes back.
package com.galleza.windmoon;

import android.app.Activity;

import com.huawei.appmarket.component.buoycircle.impl.update.ui.UpdateBean;

public final class UpgradeLauncher {
    private UpgradeLauncher() {
    }

    public static void startUpgrade(Activity activity, int requestCode, UpdateBean updateBean) {
    }
}
