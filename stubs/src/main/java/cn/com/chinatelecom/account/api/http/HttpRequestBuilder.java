// Stand-in for the renamed cn.com.chinatelecom.account.api.http.HttpRequestBuilder of China Telecom's account SDK (cn.com.chinatelecom.account.api, not served here): takes
// the request settings and builds a request that is never sent here.
package cn.com.chinatelecom.account.api.http;

import android.net.Network;

import java.util.Map;

public class HttpRequestBuilder {
    public HttpRequestBuilder authType(String authType) {
        return this;
    }

    public HttpRequestBuilder url(boolean https, String host, String path) {
        return this;
    }

    public HttpRequestBuilder reqId(String reqId) {
        return this;
    }

    public HttpRequestBuilder network(Network network) {
        return this;
    }

    public HttpRequestBuilder connectTimeout(int timeoutMs) {
        return this;
    }

    public HttpRequestBuilder readTimeout(int timeoutMs) {
        return this;
    }

    public HttpRequestBuilder headers(Map headers) {
        return this;
    }

    public HttpRequest build() {
        return new HttpRequest();
    }
}
