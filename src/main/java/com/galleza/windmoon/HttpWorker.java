/*
 * Its one static method forwards to RequestSender.send with false and returns that Observable
 * unchanged, the same call as HttpRequester.sendListRequest.
 */
package com.galleza.windmoon;

import com.quavatro.ingkee.network.http.param.IParamEntity;
import com.wellara.core.network.model.BaseResponse;

import rx.Observable;

/**
 * Sends ParamEntity requests through RequestSender.
 */
public final class HttpWorker {

    private HttpWorker() {
    }

    public static <T extends BaseResponse<?>> Observable<T> sendListRequest(IParamEntity param, T result, RequestCallback<T> callback, byte cacheStrategy) {
        return RequestSender.send(param, result, callback, false);
    }
}
