/*
 * Carries the outcome of HttpUtils2.post: the body text, an HTTP status or local error code, and
 * selected response headers in an extras map.
 */
package cn.jiguang.verifysdk.util;

import java.util.HashMap;
import java.util.Map;

public class HttpResponse {

    private String url;
    private String body;
    /**
     * Stays -1 until setCode is called; post also sets -1 itself for unexpected errors.
     */
    private int code = -1;
    private int retryCount;

    private boolean useCache;
    private boolean keepAlive;

    private Map<String, Object> extras;

    public HttpResponse() {
        this.extras = new HashMap<>();
    }

    public HttpResponse(String url) {
        this.url = url;
        this.retryCount = 0;
        this.useCache = false;
        this.keepAlive = false;
        this.extras = new HashMap<>();
    }


    public String getBody() {
        return body;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * Both constructors create the map, so the null check never skips; a second put with the same
     * key replaces the value.
     */
    public void putExtra(String key, String value) {
        if (this.extras != null) {
            this.extras.put(key, value);
        }
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        // Prints only body and code; url and extras are left out.
        final StringBuilder sb = new StringBuilder("HttpResponse{");
        sb.append("responseBody='").append(body).append('\'');
        sb.append(", responseCode=").append(code);
        sb.append('}');
        return sb.toString();
    }
}
