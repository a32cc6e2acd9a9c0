/*
 * Activity delegate that registers its host activity with ActivityRegistry on attach and finishes
 * that activity on any result, keeping only a weak reference to it. onResult always reports the
 * result as handled, whether or not the activity is still reachable.
 */
package com.galleza.windmoon;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import java.lang.ref.WeakReference;

public class RegisteringActivityDelegate implements ActivityDelegate {
    /**
     * Weak so the delegate does not hold the activity past its lifetime; null until attach is
     * called.
     */
    private WeakReference<Activity> activityRef;

    @Override // com.galleza.windmoon.ActivityDelegate
    public void attach(Activity activity) {
        MethodTracer.enter(42766);
        activityRef = new WeakReference<>(activity);
        // Registration happens once per attach; nothing in this class unregisters the activity.
        ActivityRegistry.getInstance().register(activity);
        MethodTracer.exit(42766);
    }

    @Override // com.galleza.windmoon.ActivityDelegate
    public boolean onResult(int requestCode, int resultCode, Intent data) {
        MethodTracer.enter(42767);
        Activity activity = getActivity();
        if (activity == null) {
            MethodTracer.exit(42767);
            return true;
        }
        // Request and result codes are ignored; any result closes the activity.
        activity.finish();
        MethodTracer.exit(42767);
        return true;
    }

    private Activity getActivity() {
        MethodTracer.enter(42768);
        WeakReference<Activity> weakReference = activityRef;
        if (weakReference == null) {
            MethodTracer.exit(42768);
            return null;
        }
        Activity activity = weakReference.get();
        MethodTracer.exit(42768);
        return activity;
    }

    /**
     * The reference is not cleared here, so onResult can still reach the activity while it remains
     * reachable.
     */
    @Override // com.galleza.windmoon.ActivityDelegate
    public void onDestroy() {
    }

    @Override // com.galleza.windmoon.ActivityDelegate
    public void onStop() {
    }

    @Override // com.galleza.windmoon.ActivityDelegate
    public void onKeyEvent(int keyCode, KeyEvent event) {
    }
}
