package com.galleza.windmoon;

/**
 * A whole reply body parsed into the model class it was built with; see {@link BaseResponse}.
 */
public class ResultWrapper<T> extends BaseResponse<T> {
    public ResultWrapper(Class<T> entityClass) {
        super(entityClass);
    }
}
