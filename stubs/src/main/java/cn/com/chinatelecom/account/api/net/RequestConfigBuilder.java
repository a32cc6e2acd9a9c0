// Stand-in for the renamed cn.com.chinatelecom.account.api.net.RequestConfigBuilder of China Telecom's account SDK (cn.com.chinatelecom.account.api, not served here):
// nothing is sent here, so the settings are taken and not kept.
package cn.com.chinatelecom.account.api.net;

import android.net.Network;

public class RequestConfigBuilder {
    public void setTypeName(String typeName) {
    }

    public void setSecurity(boolean https, SecurityConfig security, String host) {
    }

    public void setRequestId(String requestId) {
    }

    public void setNetwork(Network network) {
    }

    public void setConnectTimeout(int timeoutMs) {
    }

    public void setReadTimeout(int timeoutMs) {
    }

    public RequestConfig build() {
        return new RequestConfig();
    }
}
