/*
 * Static helpers whose only difference is the boolean passed last to RequestSender.send: false
 * from get and sendListRequest, true from post.
 */
package com.galleza.windmoon;

import com.quavatro.ingkee.network.http.param.IParamEntity;
import com.wellara.core.network.model.BaseResponse;

import rx.Observable;

/**
 * Sends ParamEntity requests through RequestSender as GET (get, sendListRequest) or POST (post).
 */
public final class HttpWorkerWrapper {

    private HttpWorkerWrapper() {
    }

    public static <T extends BaseResponse<?>> Observable<T> get(IParamEntity param, T result, RequestCallback<T> callback, byte cacheStrategy) {
        return RequestSender.send(param, result, callback, false);
    }

    public static <T extends BaseResponse<?>> Observable<T> sendListRequest(IParamEntity param, T result, RequestCallback<T> callback, byte cacheStrategy) {
        return RequestSender.send(param, result, callback, false);
    }

    /**
     * This is the only method in these helpers that passes true. No scheduler is applied, so
     * results arrive on whatever thread send emits them.
     */
    public static <T extends BaseResponse<?>> Observable<T> post(IParamEntity param, T result, RequestCallback<T> callback, byte cacheStrategy) {
        return RequestSender.send(param, result, callback, true);
    }
}
