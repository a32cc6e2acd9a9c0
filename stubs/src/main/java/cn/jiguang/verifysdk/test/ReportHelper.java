// Stand-in for the renamed report helper cn.jiguang.verifysdk.test.ReportHelper of the JVerification SDK (cn.jiguang.sdk:jverification, not served here): with no
// JVerification service there is nowhere to report to, so reports are dropped.
package cn.jiguang.verifysdk.test;

public class ReportHelper {
    public static void report(int code, String msg, Object... values) {
    }

    public static void record(int code, String msg, Object... values) {
    }

    public static void reportSet(int code, String msg, Object values) {
    }
}
