package com.galleza.windmoon;

import org.json.JSONObject;

/**
 * A ParamEntity reply whose "data" member is read into the given class (Gson); dm_error is its
 * result code, error_msg its message.
 */
public class DataResult<E> extends BaseHttpResult {
    private final Class<E> dataClass;
    private E data;

    public DataResult(Class<E> dataClass) {
        this.dataClass = dataClass;
    }

    public E getData() {
        return data;
    }

    @Override
    public boolean onParseJson(JSONObject json) {
        resultCode = json.optInt("dm_error", -1);
        errorMessage = json.optString("error_msg", null);
        Object value = json.opt("data");
        if (value != null && value != JSONObject.NULL) {
            data = JsonUtils.fromJson(value.toString(), dataClass);
        }
        return resultCode == 0;
    }

    @Override
    public void onRawResponse(String response) {
    }
}
