/*
 * Binds the shared analytics base to HiAnalytics' extended instance interface, always constructing
 * the base with null.
 */
package com.galleza.windmoon;

import com.huawei.hianalytics.process.HiAnalyticsInstanceEx;

public class AnalyticsInstance extends AnalyticsInstanceBase implements HiAnalyticsInstanceEx {
  protected AnalyticsInstance() {
    super(null);
  }
}
