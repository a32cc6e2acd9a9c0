package com.galleza.windmoon;

import com.google.gson.annotations.SerializedName;
import com.quavatro.ingkee.common.plugin.model.BaseModel;

/**
 * A reply in either of the two shapes the app reads: the envelope {"dm_error", "error_msg",
 * "data"} that Gson fills for the Retrofit services (read through getData()), or a whole body
 * parsed into the model class it was built with (read through getResult()). In both, getError()
 * is the dm_error and 0 means success.
 */
public class BaseResponse<T> extends com.wellara.core.network.model.BaseResponse<T> {
    @SerializedName("dm_error")
    private int error;
    @SerializedName("error_msg")
    private String message;
    @SerializedName("data")
    private T data;

    public BaseResponse() {
        super(null);
    }

    public BaseResponse(Class<T> entityClass) {
        super(entityClass);
    }

    @Override
    public boolean parserBody(String result) {
        boolean parsed = super.parserBody(result);
        if (resultEntity instanceof BaseModel) {
            error = ((BaseModel) resultEntity).dm_error;
            message = ((BaseModel) resultEntity).error_msg;
        }
        return parsed;
    }

    public int getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    /** The envelope's data; for a whole body parsed by parserBody, the model it was parsed into. */
    public T getData() {
        return data != null ? data : resultEntity;
    }

    public T getResult() {
        return resultEntity;
    }

    public boolean isSuccess() {
        return error == 0;
    }
}
