// Stand-in for Huawei HiAnalytics' instance registry (HiAnalyticsManager; the SDK is not served
// here) under the name the first-commit analytics helper calls — analytics, plain: HiAnalytics is
// never initialised, so no tag is ready and no instance is found.
package com.galleza.windmoon;

import com.huawei.hianalytics.process.HiAnalyticsInstance;

public final class AnalyticsRegistry {
    private AnalyticsRegistry() {
    }

    public static boolean isInitialized(String tag) {
        return false;
    }

    public static HiAnalyticsInstance getInstance(String tag) {
        return null;
    }
}
