package com.galleza.windmoon;

/**
 * Reply of a request sent through the HTTP workers; see {@link ResponseWrapper}.
 */
public class HttpResult<T> extends ResponseWrapper<T> {
    public HttpResult(Class<T> entityClass) {
        super(entityClass);
    }

    public int getErrorCode() {
        return getCode();
    }

    /** The parsed reply model. */
    public T getModel() {
        return getResultEntity();
    }
}
