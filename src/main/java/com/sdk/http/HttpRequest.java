/*
 * Holds one HTTP call's URL, method, callback, parameters, headers, files and retry count, and
 * turns a parameter map into a URL query string. The method is GET unless changed after
 * construction, and the debug flag used for logging is fixed when the class loads.
 */
package com.sdk.http;

import com.galleza.windmoon.MethodTrace;
import com.sdk.callback.RequestCallback;
import com.sdk.config.SdkConfig;
import com.sdk.util.SdkUtils;

import java.io.File;
import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Http 请求
 */
public class HttpRequest<T> implements Serializable {
    public static final String TAG;
    public static final Boolean DEBUG;
    public String url;
    public String method;
    public RequestCallback<T> callback;
    public TreeMap<String, Object> params;
    public HashMap<String, Object> headers;
    public ArrayList<File> files;
	//重试次数
	public int retryCount = 0;

    static {
        MethodTrace.enter(50425);
        TAG = HttpRequest.class.getName();
        // DEBUG copies the value of SdkConfig.DEBUG once at class load, so a later reassignment of
        // that field is not seen here.
        DEBUG = SdkConfig.DEBUG;
        MethodTrace.exit(50425);
    }

    public HttpRequest() {
        MethodTrace.enter(50424);
        method = HttpConstants.Method.GET.toString();
        MethodTrace.exit(50424);
    }

   public RequestCallback<T> getCallback(){
         return  callback;
   }

    /**
     * 构造请求参数
     */
    public String buildQueryString(TreeMap<String, Object> bizParams) throws Exception {
        // Keys come out in ascending order because bizParams is a TreeMap; a null map returns
        // null, and a map with no usable entries returns an empty string.
        MethodTrace.enter(50426);
        Map.Entry<String, Object> entry;
        String queryString = null;
        try {
            if (null != bizParams) {
                StringBuilder builder = new StringBuilder();
                for (Iterator<Map.Entry<String, Object>> iterator = bizParams.entrySet().iterator(); iterator.hasNext(); ) {
                    entry = iterator.next();
                    String cKey = entry.getKey();
                    Object value = entry.getValue();
                    // Entries with a null value or a key that SdkUtils.isNotEmpty rejects are
                    // skipped, and only the value is URL-encoded as UTF-8 while the key is
                    // appended as is; e.g. {b="x y", a=1} gives "a=1&b=x+y".
                    if (null != value && SdkUtils.isNotEmpty(cKey)) {
                    	value = URLEncoder.encode(value.toString(), "UTF-8");
                        String name = SdkConfig.NAME;
                        builder.append(cKey)
                                .append(("="))
                                .append(value)
                                .append(("&"));
                    }
                }
                // Removes the trailing '&' left after the last appended pair.
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                queryString = builder.toString();
            }
        } catch (Exception e) {
            // Any failure, such as an encoding error or a value whose toString throws, is logged
            // and then rethrown as a new Exception that carries only a fixed message.
            SdkUtils.log(TAG, e.getMessage(), DEBUG);
            MethodTrace.exit(50426);
            throw new Exception("http请求参数出错");
        }
        MethodTrace.exit(50426);
        return queryString;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public int getRetryCount() {
        return retryCount;
    }
}
