// Stand-in for the renamed cn.com.chinatelecom.account.api.net.RequestConfig of China Telecom's account SDK (cn.com.chinatelecom.account.api, not served here):
// the settings of one request over the mobile network.
package cn.com.chinatelecom.account.api.net;

public class RequestConfig {
    RequestConfig() {
    }
}
