package com.galleza.windmoon;

/**
 * Reply of a ParamEntity request under the name some senders use; see {@link ResponseWrapper}.
 */
public class ResponseHolder<T> extends ResponseWrapper<T> {
    public ResponseHolder(Class<T> entityClass) {
        super(entityClass);
    }
}
