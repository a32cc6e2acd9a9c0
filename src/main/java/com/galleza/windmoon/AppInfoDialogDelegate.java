/*
 * Shows a dialog built from the "appInfo" parcelable extra of the host activity's intent, laid out
 * for the orientation reported by OrientationChecker. attach creates and shows the dialog. onStop
 * dismisses it and builds a fresh one against the current activity and orientation. onResult
 * finishes the activity. onDestroy drops the weak activity reference, so after that getActivity
 * returns null and onStop stops rebuilding.
 */
package com.galleza.windmoon;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Window;

import com.huawei.appmarket.component.buoycircle.api.AppInfo;

import java.lang.ref.WeakReference;

public class AppInfoDialogDelegate implements ActivityDelegate {
    /**
     * Null until attach runs, and stays null if the factory returns null, which turns onStop into
     * a no-op.
     */
    private android.app.AlertDialog dialog = null;
    private WeakReference<Activity> activityRef;

    @Override
    public void attach(Activity activity) {
        MethodTrace.enter(43177);
        // A weak reference keeps the delegate from holding a finished activity alive.
        // onDestroy drops it entirely.
        activityRef = new WeakReference<>(activity);
        // The orientation is read before the extras because the factory needs both values.
        boolean isLandscape = OrientationChecker.getInstance().isLandscape(activity);
        AppInfo appInfo = null;
        // A null activity or intent leaves appInfo null, and the factory still gets called with
        // it.
        if (activity != null && activity.getIntent() != null) {
            appInfo = activity.getIntent().getParcelableExtra("appInfo");
        }

        // If the factory returns null, nothing is shown and onStop later does nothing.
        dialog = AppInfoDialogFactory.create(activity, appInfo, isLandscape);
        if (dialog != null) {
            dialog.show();
            Window window = dialog.getWindow();
            if (window != null) {
                // Window attributes are adjusted only here, after show(). The dialog rebuilt in
                // onStop does not get this adjustment.
                WindowAttributesHelper.getInstance()
                        .adjust(window.getAttributes());
            }
        }
        MethodTrace.exit(43177);
    }

    @Override
    public void onDestroy() {
        activityRef = null;
    }

    @Override
    public boolean onResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.enter(43178);
        Activity activity = getActivity();
        if (activity == null) {
            MethodTrace.exit(43178);
            // Returns true whether or not the activity is still reachable.
            return true;
        }
        activity.finish();
        MethodTrace.exit(43178);
        return true;
    }

    @Override
    public void onStop() {
        MethodTrace.enter(43179);
        if (dialog != null) {
            dialog.dismiss();
            // Once the activity is gone, the old dialog stays dismissed and is not replaced. The
            // field still points to it, so a later onStop just dismisses it again.
            if (getActivity() != null) {
                Intent intent = getActivity().getIntent();
                AppInfo appInfo = null;
                if (intent != null) {
                    appInfo = intent.getParcelableExtra("appInfo");
                }
                boolean isLandscape = OrientationChecker.getInstance()
                        .isLandscape(getActivity());
                dialog = AppInfoDialogFactory.create(getActivity(), appInfo, isLandscape);
                dialog.show();
            }
        }
        MethodTrace.exit(43179);
    }

    @Override
    public void onKeyEvent(int keyCode, KeyEvent event) {

    }

    private Activity getActivity() {
        MethodTrace.enter(43181);
        // The field is read once so the null check and get() use the same reference, even if
        // onDestroy clears the field in between.
        WeakReference<Activity> activityRef = this.activityRef;
        if (activityRef == null) {
            MethodTrace.exit(43181);
            return null;
        }
        Activity activity = activityRef.get();
        MethodTrace.exit(43181);
        return activity;
    }
}
