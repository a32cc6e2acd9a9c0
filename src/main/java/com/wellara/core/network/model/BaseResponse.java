/*
 * Parses a JSON response body into an instance of the class given at construction and keeps the
 * result for getResultEntity.
 */
package com.wellara.core.network.model;

import com.galleza.windmoon.JsonUtils;
import com.galleza.windmoon.MethodTrace;

import org.json.JSONObject;

public class BaseResponse<E> {

    protected E resultEntity;
    private Class<E> mEntityClass;

    public BaseResponse(Class<E> entityClass) {
        mEntityClass = entityClass;
    }

    /**
     * @param result 返回的text body
     * @deprecated 废弃的方法 请使用 {@link #parserBody(String)}
     */
    @Deprecated
    public boolean parserBody(String result, JSONObject paramObject) {
        // paramObject is ignored, and the call goes straight to the one-argument form.
        MethodTrace.enter(42803);
        boolean flag = parserBody(result);
        MethodTrace.exit(42803);
        return flag;
    }

    /**
     * Replaces resultEntity with whatever JsonUtils.fromJson returns and reports true only when
     * that value is non-null.
     */
    public boolean parserBody(String result){
        MethodTrace.enter(42806);
        resultEntity = JsonUtils.fromJson(result, mEntityClass);
        boolean flag = resultEntity != null;
        MethodTrace.exit(42806);
        return flag;
    }

    public E getResultEntity() {
        return resultEntity;
    }
}
