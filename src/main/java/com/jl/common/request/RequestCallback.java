package com.jl.common.request;

import com.jl.common.proxy.ErrorMessage;

import org.json.JSONObject;

/** Where RequestApi hands a request's outcome: the answer's data, or the error. */
public interface RequestCallback {
    void onSuccess(JSONObject json);

    void onFailure(ErrorMessage error);
}
