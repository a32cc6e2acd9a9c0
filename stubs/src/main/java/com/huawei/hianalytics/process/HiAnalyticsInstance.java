// Stand-in for com.huawei.hianalytics.process.HiAnalyticsInstance of Huawei HiAnalytics (not
// served here), with onEvent under the renamed name the code calls (XI).
package com.huawei.hianalytics.process;

import android.content.Context;

public interface HiAnalyticsInstance {
    void XI(Context context, String key, String value);
}
