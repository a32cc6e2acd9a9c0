package com.galleza.windmoon;

/**
 * Reply of a voice-card request; the parsed body is read as body.
 */
public class ResponseInfo<T> extends ResponseWrapper<T> {
    public ResponseInfo(Class<T> entityClass) {
        super(entityClass);
    }

    public T getBody() {
        return getData();
    }
}
