/*
 * Runs an app-market upgrade flow from a host activity and then decides whether the floating buoy
 * is shown. attach keeps a weak handle to the activity, builds an UpdateBean and starts the
 * upgrade with request code 1000. onResult later reads that weak handle and, only for request code
 * 1000, either opens the big buoy or hides the float window, then finishes the activity. onDestroy
 * drops the handle, so any later onResult returns early.
 */
package com.galleza.windmoon;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.huawei.appmarket.component.buoycircle.impl.update.ui.UpdateBean;
import com.huawei.appmarket.component.buoycircle.impl.utils.PackageManagerHelper;

import java.lang.ref.WeakReference;

public class AppMarketUpgradeDelegate implements ActivityDelegate {
    private static final String APPMARKET_PACKAGENAME = "com.huawei.appmarket";
    /**
     * Weak so the delegate does not keep a finished activity alive; null before attach and after
     * onDestroy.
     */
    private WeakReference<Activity> activityRef;

    @Override // com.galleza.windmoon.ActivityDelegate
    public void attach(Activity activity) {
        MethodTracer.enter(43185);
        activityRef = new WeakReference<>(activity);
        UpdateBean updatebean = new UpdateBean();
        updatebean.setHmsOrApkUpgrade(true);
        updatebean.setClientPackageName(APPMARKET_PACKAGENAME);
        // 90000000 is also the threshold onResult checks on the cancel path.
        updatebean.setClientVersionCode(90000000);
        updatebean.setClientAppId("YOUR_CLIENT_APP_ID");
        updatebean.setClientAppName(ResourceStrings.getString("c_buoycircle_appmarket_name"));
        // Left null when the activity or its launching intent is missing, instead of throwing.
        updatebean.setSdkVersionCode((activity == null || activity.getIntent() == null) ? null : activity.getIntent().getStringExtra("sdkVersionCode"));
        UpgradeLauncher.startUpgrade(activity, 1000, updatebean);
        // The float window is un-hidden before the upgrade result arrives; onResult may hide it
        // again.
        FloatWindowManager.getInstance().setHidden(false);
        MethodTracer.exit(43185);
    }

    private Activity getActivity() {
        MethodTracer.enter(43186);
        WeakReference<Activity> weakReference = activityRef;
        if (weakReference == null) {
            MethodTracer.exit(43186);
            return null;
        }
        Activity activity = weakReference.get();
        MethodTracer.exit(43186);
        return activity;
    }

    @Override // com.galleza.windmoon.ActivityDelegate
    public boolean onResult(int requestCode, int resultCode, Intent data) {
        MethodTracer.enter(43187);
        // Returns true even when the activity is gone, so the result still counts as handled.
        Activity activity = getActivity();
        if (activity == null) {
            MethodTracer.exit(43187);
            return true;
        }
        if (requestCode == 1000) {
            // -1 is Activity.RESULT_OK; an extra of 0 (also the default when absent) opens the big
            // buoy, any other value hides the float window.
            if (resultCode == -1) {
                if (data.getIntExtra("intent.extra.RESULT", 0) == 0) {
                    launchUpdate(activity);
                } else {
                    FloatWindowManager.getInstance().setHidden(true);
                }
            } else if (resultCode == 0) {
                if (new PackageManagerHelper(activity).XI(APPMARKET_PACKAGENAME) >= 90000000) {
                    launchUpdate(activity);
                } else {
                    FloatWindowManager.getInstance().setHidden(true);
                }
            }
            // Reached for any result code once request code 1000 matched, so the host activity
            // always closes after the upgrade result.
            activity.finish();
        }
        MethodTracer.exit(43187);
        return true;
    }

    private void launchUpdate(Activity activity) {
        int orientation;
        MethodTracer.enter(43190);
        // Maps Configuration.ORIENTATION_LANDSCAPE (2) to 2 and every other value, including
        // undefined, to 1.
        if (activity.getResources().getConfiguration().orientation == 2) {
            orientation = 2;
        } else {
            orientation = 1;
        }
        FloatWindowManager.getInstance().showBigBuoy(activity, orientation);
        MethodTracer.exit(43190);
    }

    @Override // com.galleza.windmoon.ActivityDelegate
    public void onDestroy() {
        // Clearing the reference makes getActivity return null, so onResult does nothing after
        // destroy.
        this.activityRef = null;
    }

    @Override // com.galleza.windmoon.ActivityDelegate
    public void onStop() {
    }

    @Override // com.galleza.windmoon.ActivityDelegate
    public void onKeyEvent(int keyCode, KeyEvent event) {
    }
}
