// Stand-in for the renamed cn.jpush.android.report.ActionReporter of the JPush SDK (cn.jiguang.sdk:jpush, not served here): no JPush service to
// report to, so reports are dropped.
package cn.jpush.android.report;

import android.content.Context;

public class ActionReporter {
    public static void report(Context context, String action, String messageId) {
    }
}
