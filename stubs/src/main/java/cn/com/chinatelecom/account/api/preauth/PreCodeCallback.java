// Stand-in for the renamed cn.com.chinatelecom.account.api.preauth.PreCodeCallback of China
// Telecom's account SDK (cn.com.chinatelecom.account.api, not served here).
package cn.com.chinatelecom.account.api.preauth;

public interface PreCodeCallback {
    void callbackPreCode(String result);

    void callbackPreCodeParams(String params);
}
