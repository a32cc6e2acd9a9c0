package com.quavatro.ingkee.network.http;

import java.io.Serializable;
import java.util.LinkedHashMap;

/** A request's headers, in the order they were put. */
public class HttpHeaders implements Serializable {
    public LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();
}
