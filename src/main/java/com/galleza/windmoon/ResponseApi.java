package com.galleza.windmoon;

/** The callback that {@link ResponseDispatcher} answers with a {@link ResponseResult}. */
public interface ResponseApi {

    interface ResponseCallback {
        void onResponse(ResponseResult result);
    }
}
