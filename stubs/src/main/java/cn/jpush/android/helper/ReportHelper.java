// Stand-in for the renamed cn.jpush.android.helper.ReportHelper of the JPush SDK (cn.jiguang.sdk:jpush, not served here): with no JPush service
// there is nowhere to report to, so reports are dropped.
package cn.jpush.android.helper;

import android.content.Context;

public class ReportHelper {
    public static void report(String messageId, int code, Context context) {
    }
}
