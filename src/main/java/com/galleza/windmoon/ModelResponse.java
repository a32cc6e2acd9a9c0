package com.galleza.windmoon;

/**
 * Reply of a login-module request; callers read the parsed body through getModel().
 */
public class ModelResponse<T> extends ResponseWrapper<T> {
    public ModelResponse(Class<T> entityClass) {
        super(entityClass);
    }

    public int code() {
        return getCode();
    }

    public T data() {
        return getData();
    }

    public String getMsg() {
        return getErrorMsg();
    }
}
