/*
 * Supplies page details through the PageInfo methods: the app's version name from the package
 * manager, the local class name of the activity most recently seen by the lifecycle callbacks, and
 * a position taken from PositionHelper. The constructor registers callbacks on the given
 * Application. Each callback stores its activity through recordActivity in a weak reference, which
 * getSubtitle then reads. Nothing is recorded until an activity event arrives after construction,
 * so until then getSubtitle returns an empty string.
 */
package com.galleza.windmoon;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

public class ActivityTracker implements PageInfo {
    /**
     * Lazily filled cache for getVersionName; while it is null or empty, each call queries the
     * package manager again.
     */
    String versionName;
    /**
     * Weak so the tracker does not keep an activity from being garbage collected; null until the
     * first lifecycle event arrives.
     */
    private WeakReference<Activity> activityRef;

    @Override
    public String getVersionName() {
        MethodCollector.i(101432);
        // An empty cached value counts as missing, so a failed or empty lookup is retried on the
        // next call.
        if (!TextUtils.isEmpty(versionName)) {
            MethodCollector.o(101432);
            return versionName;
        }
        try {
            versionName = ApplicationHolder.getApplication().getPackageManager().getPackageInfo(ApplicationHolder.getApplication().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // On a failed lookup the exception is only printed, and the method returns whatever
            // versionName already held, possibly null.
            e.printStackTrace();
        }
        MethodCollector.o(101432);
        return versionName;
    }

    @Override
    public String getSubtitle() {
        MethodCollector.i(101433);
        if (activityRef != null && activityRef.get() != null) {
            String name = activityRef.get().getLocalClassName();
            MethodCollector.o(101433);
            return name;
        }
        MethodCollector.o(101433);
        return "";
    }

    @Override
    public Integer getPosition() {
        MethodCollector.i(101434);
        int i = PositionHelper.currentPosition();
        MethodCollector.o(101434);
        return i;
    }

    /**
     * Keeps the existing reference when it already points at this activity and otherwise allocates
     * a new one. A collected referent reads as null, which never equals the passed activity, so it
     * is replaced.
     */
    private void recordActivity(Activity activity) {
        MethodCollector.i(101437);
        if (activityRef == null) {
            activityRef = new WeakReference<>(activity);
        } else {
            activityRef = activityRef.get() == activity ? activityRef : new WeakReference<>(activity);
        }
        MethodCollector.o(101437);
    }

    public ActivityTracker(Application application) {
        MethodCollector.i(101438);
        // Every callback, onActivityDestroyed included, records its activity. The stored reference
        // therefore follows whichever activity had the latest lifecycle event of any kind, even
        // one being destroyed.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                MethodCollector.i(101403);
                MethodCollector.i(101439);
                recordActivity(activity);
                MethodCollector.o(101439);
                MethodCollector.o(101403);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                MethodCollector.i(101404);
                MethodCollector.i(101439);
                recordActivity(activity);
                MethodCollector.o(101439);
                MethodCollector.o(101404);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                MethodCollector.i(101405);
                MethodCollector.i(101439);
                recordActivity(activity);
                MethodCollector.o(101439);
                MethodCollector.o(101405);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                MethodCollector.i(101406);
                MethodCollector.i(101439);
                recordActivity(activity);
                MethodCollector.o(101439);
                MethodCollector.o(101406);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                MethodCollector.i(101408);
                MethodCollector.i(101439);
                recordActivity(activity);
                MethodCollector.o(101439);
                MethodCollector.o(101408);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                MethodCollector.i(101409);
                MethodCollector.i(101439);
                recordActivity(activity);
                MethodCollector.o(101439);
                MethodCollector.o(101409);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                MethodCollector.i(101411);
                MethodCollector.i(101439);
                recordActivity(activity);
                MethodCollector.o(101439);
                MethodCollector.o(101411);
            }
        });
        MethodCollector.o(101438);
    }
}
