/*
 * Forwards analytics events to the HiAnalyticsInstance registered under the default config tag,
 * which is looked up lazily and cached in a static field under the class lock.
 */
package com.galleza.windmoon;

import android.content.Context;

import com.huawei.hianalytics.process.HiAnalyticsInstance;

public abstract class AnalyticsHelper {

    private static HiAnalyticsInstance instance;

    public static boolean isEnabled() {
        return AnalyticsRegistry.isInitialized("_default_config_tag");
    }

    private static HiAnalyticsInstance getInstance() {
        synchronized (AnalyticsHelper.class) {
            if (instance == null)
                instance = AnalyticsRegistry.getInstance("_default_config_tag");
            return instance;
        }
    }

    @Deprecated
    public static void onEvent(Context context, String key, String value) {
        // Events are dropped when no instance is registered for that tag.
        if (getInstance() != null)
            instance.XI(context, key, value);
    }
}
