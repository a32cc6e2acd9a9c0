package com.quavatro.ingkee.network.http;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Locale;

/** A request's headers, in the order they were put. */
public class HttpHeaders implements Serializable {
    public LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    // OkGo's header members, as the first commit's copy of its request base (BaseRequest) calls them.
    public void put(String key, String value) {
        if (key != null && value != null) {
            headersMap.put(key, value);
        }
    }

    public void put(HttpHeaders headers) {
        if (headers != null) {
            headersMap.putAll(headers.headersMap);
        }
    }

    /** The device's language, as a request's Accept-Language. */
    public static String getAcceptLanguage() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        return country.isEmpty() ? locale.getLanguage() : locale.getLanguage() + "-" + country;
    }

    /** The system's HTTP agent, as a request's User-Agent. */
    public static String getUserAgent() {
        return System.getProperty("http.agent");
    }
}
