// Stand-in for cn.jiguang.verifysdk.api.RequestCallback of the JVerification SDK (cn.jiguang.sdk:jverification, not served here).
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {
    void onResult(int code, T result);
}
