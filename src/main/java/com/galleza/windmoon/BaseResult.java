package com.galleza.windmoon;

import com.google.gson.Gson;

/**
 * Base of the response wrappers that ParamEntity requests fill: RequestSender hands it the HTTP
 * status and body, and the body is parsed as JSON into the model class given to the constructor.
 * A wrapper adds its own notion of success (e.g. dm_error == 0) on top of isParsed().
 */
public class BaseResult<T> {
    private static final Gson GSON = new Gson();

    private final Class<T> modelClass;
    private T model;
    private int errorCode = -1;
    private String errorMessage;

    public BaseResult(Class<T> modelClass) {
        this.modelClass = modelClass;
    }

    /**
     * Takes the server's answer. Only a 2xx body that parses as the model counts as parsed; any
     * other status keeps it as the error code.
     */
    public void setResponse(int httpCode, String body) {
        model = null;
        errorCode = httpCode;
        errorMessage = null;
        if (httpCode < 200 || httpCode >= 300) {
            errorMessage = "HTTP " + httpCode;
            return;
        }
        try {
            model = GSON.fromJson(body, modelClass);
            errorCode = 0;
        } catch (RuntimeException e) {
            errorMessage = e.toString();
        }
        if (model == null && errorMessage == null) {
            errorMessage = "empty response";
        }
    }

    /**
     * The request did not get an answer (no address, no network, ...); the error code is -1.
     */
    public void setError(Throwable error) {
        model = null;
        errorCode = -1;
        errorMessage = error.toString();
    }

    public boolean isParsed() {
        return model != null;
    }

    public T getModel() {
        return model;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
