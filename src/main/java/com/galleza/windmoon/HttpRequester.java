/*
 * Static entry points that each call RequestSender.send with false as the last argument and return
 * its Observable. They differ only in whether results are moved to the main thread.
 */
package com.galleza.windmoon;

import com.quavatro.ingkee.network.http.param.IParamEntity;
import com.wellara.core.network.model.BaseResponse;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Sends ParamEntity requests through RequestSender (GET).
 */
public final class HttpRequester {

    private HttpRequester() {
    }

    /**
     * No scheduler is applied, so subscribers get results on whatever thread RequestSender emits
     * them.
     */
    public static <T extends BaseResponse<?>> Observable<T> request(IParamEntity param, T result, RequestCallback<T> callback, byte cacheStrategy) {
        return RequestSender.send(param, result, callback, false);
    }

    /** Emits on the main thread: its callers set live data from the emitted response. */
    public static <T extends BaseResponse<?>> Observable<T> sendRequest(IParamEntity param, T result, RequestCallback<T> callback, byte cacheStrategy) {
        // observeOn moves only the downstream emissions; where send itself runs is left to
        // RequestSender.
        return RequestSender.send(param, result, callback, false).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same call as request, with no scheduler applied.
     */
    public static <T extends BaseResponse<?>> Observable<T> sendListRequest(IParamEntity param, T result, RequestCallback<T> callback, byte cacheStrategy) {
        return RequestSender.send(param, result, callback, false);
    }
}
