// Stand-in for com.huawei.hianalytics.process.HiAnalyticsInstanceEx of Huawei HiAnalytics (not served here).
package com.huawei.hianalytics.process;

public interface HiAnalyticsInstanceEx extends HiAnalyticsInstance {
}
