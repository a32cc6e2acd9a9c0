/*
 * Pairs a status code and a response with a final flag telling whether the result came from cache;
 * code and response stay mutable, and toString prints the flag under the label resultFormCache.
 */
package com.sdk.http;

import com.galleza.windmoon.MethodTrace;

/**
 * http 返回结果
 */
public final class HttpResult<T> {
    public int code;
    public T response;
    public final boolean fromCache;

    public HttpResult(int code, T response, boolean resultFormCache) {
        MethodTrace.enter(50447);
        this.code = code;
        this.response = response;
        this.fromCache = resultFormCache;
        MethodTrace.exit(50447);
    }

    @Override
    public String toString() {
        MethodTrace.enter(50448);
        String text = "{code:" + code + ", response:" + response + ", resultFormCache:" + fromCache + "}";
        MethodTrace.exit(50448);
        return text;
    }
}
