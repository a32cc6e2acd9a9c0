// Stand-in for the renamed cn.com.chinatelecom.account.api.http.HttpExecutor of China Telecom's account SDK (cn.com.chinatelecom.account.api, not served here): the SDK's
// gateway is not reachable here, so a request gets no response (null).
package cn.com.chinatelecom.account.api.http;

import android.content.Context;

public class HttpExecutor {
    public HttpExecutor(Context context) {
    }

    public String execute(String appId, String extra, int retry, HttpRequest request) {
        return null;
    }
}
