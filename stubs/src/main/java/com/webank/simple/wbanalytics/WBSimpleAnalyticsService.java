// Stand-in for com.webank.simple.wbanalytics.WBSimpleAnalyticsService of the WeBank cloud face-verification SDK (its logger, thread and analytics helpers) (not served here): events are dropped.
package com.webank.simple.wbanalytics;

import android.content.Context;

import java.util.Properties;

public class WBSimpleAnalyticsService {
    public static void trackCustomKVEvent(Context context, String eventId, String label, Properties props) {
    }
}
