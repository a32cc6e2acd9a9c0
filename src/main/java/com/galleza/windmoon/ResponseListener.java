package com.galleza.windmoon;

/** Hears how a request sent with a response model ended: its parsed reply, or the failure. */
public interface ResponseListener {
    void onSuccess(BaseResponse response);

    void onFail(int action, String message);
}
