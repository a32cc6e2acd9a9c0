// Stand-in for cn.jiguang.verifysdk.core.VerifyTask of the JVerification SDK (cn.jiguang.sdk:jverification, not served here): only its request callback is used.
package cn.jiguang.verifysdk.core;

public class VerifyTask {
    public interface VerifyCallback {
        void onRequestSent();

        void onResponseReceived();
    }
}
