/*
 * Holds what HttpUtils2.post reads for one call: the URL, optional connect and read timeouts, an
 * optional Network binding and a header map. Timeouts start at -1 as the unset marker, and the
 * setters reject negatives, so -1 appears only before a setter is called; post applies a timeout
 * only when it is zero or more.
 */
package cn.jiguang.verifysdk.util;

import android.net.Network;

import java.util.HashMap;
import java.util.Map;

public class HttpRequest {

    private String url;
    private int connectTimeout;
    private int readTimeout;
    private Network network;
    private Map<String, String> headers;

    public HttpRequest(String url) {
        this.url = url;
        this.connectTimeout = -1;
        this.readTimeout = -1;
        this.headers = new HashMap<>();
    }

    public String getUrl() {
        return url;
    }

    public void setConnectTimeout(int connectTimeout) {
        if (connectTimeout < 0)
            throw new IllegalArgumentException("timeout can not be negative");
        this.connectTimeout = connectTimeout;
    }

    public void setUserAgent(String userAgent){
        // Stored as an ordinary header, so a later addHeader("User-Agent", ...) replaces it, and
        // the reverse.
        this.headers.put("User-Agent",userAgent);
    }

    public void addHeader(String key, String value) {
        this.headers.put(key, value);
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        if (readTimeout < 0)
            throw new IllegalArgumentException("timeout can not be negative");
        this.readTimeout = readTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public Map<String, String> getHeaders() {
        // Returns the live map, not a copy, so changes made through it reach the next post.
        return headers;
    }

    /**
     * When non-null, post opens the connection through this Network on API 21 and above.
     */
    public Network getNetwork() {
        return network;
    }
}
