/*
 * Contract that decides from a current and a previous long whether to throttle, and supplies a
 * serial value.
 */
package com.galleza.windmoon;

public interface AnalyticsPolicy {
    boolean isThrottled(long current, long previous);

    com.huawei.hianalytics.f.b.a_2 getSerial();
}
