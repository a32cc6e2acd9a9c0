/*
 * Installs activity lifecycle callbacks on the Application at most once, using a static flag, so
 * that each created activity gets the lifecycle ReportFragment injected.
 */
package com.galleza.windmoon;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ReportFragment;

import java.util.concurrent.atomic.AtomicBoolean;

public class LifecycleRegistrar {
    private static AtomicBoolean registered = new AtomicBoolean(false);

    public static void register(Context context) {
        // getAndSet lets only the first caller through, even when calls race, so repeated register
        // calls never add duplicate callbacks.
        if (registered.getAndSet(true)) {
            return;
        }
        ((Application)context.getApplicationContext()).registerActivityLifecycleCallbacks(new LifecycleReporter());
    }

    static class LifecycleReporter extends ActivityLifecycleAdapter {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Runs for every activity creation; injectIfNeededIn leaves an activity alone if it
            // already holds the fragment.
            ReportFragment.injectIfNeededIn(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }
    }
}
