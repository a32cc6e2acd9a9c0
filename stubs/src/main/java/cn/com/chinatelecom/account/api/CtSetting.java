// Stand-in for cn.com.chinatelecom.account.api.CtSetting of China Telecom's account SDK (cn.com.chinatelecom.account.api, not served here): the request timeouts.
package cn.com.chinatelecom.account.api;

public class CtSetting {
    public CtSetting(int connTimeoutMs, int readTimeoutMs, int totalTimeoutMs) {
    }
}
