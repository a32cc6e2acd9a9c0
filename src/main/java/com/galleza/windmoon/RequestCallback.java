package com.galleza.windmoon;

/**
 * Result of a ParamEntity request, delivered on the main thread: onSuccess when the response
 * parsed and counts as a success, otherwise onFailure with the error code and message.
 */
public interface RequestCallback<T> {
    void onSuccess(T response);

    void onFailure(int code, String msg);
}
