// Stand-in for com.webank.simple.wbanalytics.WBSimpleAnalyticsService of the WeBank face-verification SDK (not served here).
package com.webank.simple.wbanalytics;

public class WBSimpleAnalyticsService {
}
