/*
 * Tracks whether any activity of the app is started by counting onActivityStarted against
 * onActivityStopped, and tells a listener when the count leaves or returns to zero. The count is
 * static, so isForeground reflects all activities of the application once attach has registered
 * the callbacks.
 */
package com.quavatro.ingkee.ikdnsoptimize.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.galleza.windmoon.MethodTrace;

/**
 * app 状态帮助类，判断是否在前台
 */
public class AppStatusHelper {

    /**
     * Number of started but not yet stopped activities; the app counts as foreground while this is
     * above zero.
     */
    private static int mForegroundActivityCount = 0;

    public static void attach(Application application,
                              final AppStatusChangedListener listener) {
        MethodTrace.enter(31315);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Example: A starts (0 to 1, fires true), B starts (1 to 2), A stops (2 to 1, no
                // event), B stops (1 to 0, fires false).
                MethodTrace.enter(31311);
                // App 进入前台
                if (mForegroundActivityCount <= 0) {
                    listener.onChanged(true);
                }
                ++mForegroundActivityCount;
                MethodTrace.exit(31311);
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                MethodTrace.enter(31313);
                // App 进入后台
                --mForegroundActivityCount;
                // Uses <= 0 rather than == 0, so a count that drops below zero still reports
                // background.
                if (mForegroundActivityCount <= 0) {
                    listener.onChanged(false);
                }
                MethodTrace.exit(31313);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        MethodTrace.exit(31315);
    }

    public static boolean isForeground() {
        return mForegroundActivityCount > 0;
    }

    public interface AppStatusChangedListener {
        public void onChanged(boolean foreground);
    }
}
