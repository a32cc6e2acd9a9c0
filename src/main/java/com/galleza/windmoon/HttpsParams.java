package com.galleza.windmoon;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * The common parameters a request needs besides those its URL already carries.
 */
public class HttpsParams {

    /**
     * The query parameters of url, e.g. {"a": "1"} for "http://h/p?a=1".
     */
    public static Map<String, String> parse(String url) {
        Map<String, String> params = new HashMap<>();
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }

    /**
     * The common parameters of setDuration that are not in present.
     */
    public static Map<String, String> build(String url, Map<String, String> present) {
        Map<String, String> params = new HashMap<>(setDuration.getInstance().getParamMap());
        params.keySet().removeAll(present.keySet());
        return params;
    }
}
