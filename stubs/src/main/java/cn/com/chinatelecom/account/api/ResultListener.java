// Stand-in for cn.com.chinatelecom.account.api.ResultListener of China Telecom's account SDK (cn.com.chinatelecom.account.api, not served here).
package cn.com.chinatelecom.account.api;

public interface ResultListener {
    void onResult(String result);
}
