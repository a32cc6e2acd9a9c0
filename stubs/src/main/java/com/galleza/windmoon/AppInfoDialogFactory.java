// Stand-in for the app info dialog of Huawei's game buoy SDK (the SDK is not served here), under the
// name the first-commit dialog delegate builds it with: a plain alert dialog titled with the app's
// name.
package com.galleza.windmoon;

import android.app.Activity;
import android.app.AlertDialog;

import com.huawei.appmarket.component.buoycircle.api.AppInfo;

public final class AppInfoDialogFactory {
    public static AlertDialog create(Activity activity, AppInfo appInfo, boolean landscape) {
        return new AlertDialog.Builder(activity).setTitle(appInfo == null ? null : appInfo.K0()).create();
    }
}
