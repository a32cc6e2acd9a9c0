// Stand-in for Huawei HiAnalytics' instance implementation (the SDK is not served here) under the
// name the first-commit analytics instance extends — analytics, plain: events go nowhere.
package com.galleza.windmoon;

import android.content.Context;

import com.huawei.hianalytics.process.HiAnalyticsInstance;

public abstract class AnalyticsInstanceBase implements HiAnalyticsInstance {
    private final String tag;

    protected AnalyticsInstanceBase(String tag) {
        this.tag = tag;
    }

    @Override
    public void XI(Context context, String key, String value) {
    }
}
