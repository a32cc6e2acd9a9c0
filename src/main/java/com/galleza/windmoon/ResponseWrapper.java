package com.galleza.windmoon;

import com.quavatro.ingkee.common.plugin.model.BaseModel;
import com.wellara.core.network.model.BaseResponse;

/**
 * Reply of one request, parsed from the body into the model class it was built with. When the
 * model is a {@link BaseModel}, its dm_error and error_msg become this reply's code and message;
 * the reply counts as a success when a body was parsed and the code is 0.
 */
public class ResponseWrapper<T> extends BaseResponse<T> {
    public boolean ok;
    private int code;
    private String errorMsg;

    public ResponseWrapper(Class<T> entityClass) {
        super(entityClass);
    }

    @Override
    public boolean parserBody(String result) {
        boolean parsed = super.parserBody(result);
        if (resultEntity instanceof BaseModel) {
            code = ((BaseModel) resultEntity).dm_error;
            errorMsg = ((BaseModel) resultEntity).error_msg;
        }
        ok = parsed && code == 0;
        return parsed;
    }

    public boolean isSuccess() {
        return ok;
    }

    /**
     * The same as isSuccess(), for callers that read it as "success".
     */
    public boolean getSuccess() {
        return ok;
    }

    public T getData() {
        return resultEntity;
    }

    public T getModel() {
        return resultEntity;
    }

    public int getCode() {
        return code;
    }

    public int getResultCode() {
        return code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getMessage() {
        return errorMsg;
    }
}
