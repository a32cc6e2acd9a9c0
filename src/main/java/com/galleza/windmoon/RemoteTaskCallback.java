package com.galleza.windmoon;

/**
 * The outcome of a RemoteTask: code 0 with its result, or the failing code and its message.
 */
public interface RemoteTaskCallback {
    void onSuccess(int code, String result);

    void onFailure(int code, String result);
}
