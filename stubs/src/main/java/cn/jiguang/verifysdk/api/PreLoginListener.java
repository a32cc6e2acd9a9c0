// Stand-in for cn.jiguang.verifysdk.api.PreLoginListener of the JVerification SDK (cn.jiguang.sdk:jverification, not served here).
package cn.jiguang.verifysdk.api;

public interface PreLoginListener {
    void onResult(int code, String content, String operator, String securityNum);
}
