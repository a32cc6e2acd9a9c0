/*
 * Describes a download request in a serializable form and converts between a request object and a
 * method string. Only GET is handled: getMethod maps an HttpGetRequest to "get", and createRequest
 * rebuilds an HttpGetRequest from "get".
 */
package com.quavatro.ingkee.network.download;

import com.galleza.windmoon.BaseHttpRequest;
import com.galleza.windmoon.HttpGetRequest;
import com.galleza.windmoon.MethodTracer;
import com.quavatro.ingkee.network.cache.CacheMode;
import com.quavatro.ingkee.network.http.HttpHeaders;
import com.quavatro.ingkee.network.http.HttpParams;

import java.io.Serializable;

public class DownloadRequest implements Serializable {
    private static final long serialVersionUID = -6883956320373276785L;
    public CacheMode cacheMode;
    public long cacheTime;
    public HttpHeaders headers;
    public String url;
    public String method;
    public String cacheKey;
    public HttpParams params;

    /**
     * Returns "get" only for an HttpGetRequest. Any other type, and also null, gives "".
     */
    public static String getMethod(BaseHttpRequest request) {
        if (request instanceof HttpGetRequest) {
            return "get";
        }
        return "";
    }

    /**
     * A method of "" or any other string besides "get" gives null, so a value from getMethod on a
     * non-GET request cannot be rebuilt. A null method throws NullPointerException at the equals
     * call.
     */
    public static BaseHttpRequest createRequest(String url, String method) {
        MethodTracer.begin(64816);
        if (method.equals("get")) {
            HttpGetRequest getRequest = new HttpGetRequest(url);
            MethodTracer.end(64816);
            return getRequest;
        }
        MethodTracer.end(64816);
        return null;
    }
}
