// Stand-in for the renamed cn.jiguang.verifysdk.auth.unicom.ParseListener of the JVerification SDK (cn.jiguang.sdk:jverification, not served here).
package cn.jiguang.verifysdk.auth.unicom;

public interface ParseListener {
    void onResponse(String result);

    void onSuccess();

    int getSuccessCode();

    int getFailureCode();

    void onError(Exception e);
}
