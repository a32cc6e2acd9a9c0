// Stand-in for the renamed cn.com.chinatelecom.account.api.net.HttpClient of China Telecom's account SDK (cn.com.chinatelecom.account.api, not served here):
// there is no mobile network or endpoint here, so a request gets no answer (null).
package cn.com.chinatelecom.account.api.net;

import android.content.Context;

public class HttpClient {
    public HttpClient(Context context) {
    }

    public String request(String url, String payload, int retry, RequestConfig config) {
        return null;
    }
}
