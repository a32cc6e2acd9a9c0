// Stand-in for the carrier helper type of the JVerification SDK (cn.jiguang.sdk:jverification, not
// served here) that the copy's CM, CT and CU helpers implement.
package cn.jiguang.verifysdk.carrier;

public interface AuthHelper {
    void clearPreGetCache();

    void cancelPreGet(String taskId);
}
