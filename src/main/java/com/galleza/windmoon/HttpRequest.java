/*
 * Holds the run-time Url annotation for ParamEntity classes and a static get that hands the
 * request straight to RequestSender.send.
 */
package com.galleza.windmoon;

import com.quavatro.ingkee.network.http.param.IParamEntity;
import com.wellara.core.network.model.BaseResponse;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import rx.Observable;

/**
 * A ParamEntity request annotation, and GET sending through RequestSender.
 */
public final class HttpRequest {

    private HttpRequest() {
    }

    /**
     * The builder member must be given; cacheKey and urlKey may be left out.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface Url {
        String cacheKey() default "";

        String urlKey() default "";

        Class<?> builder();
    }

    /**
     * Passes false as send's last argument, the value HttpWorkerWrapper.post replaces with true;
     * no scheduler is set here.
     */
    public static <T extends BaseResponse<?>> Observable<T> get(IParamEntity param, T result, RequestCallback<T> callback, byte cacheStrategy) {
        return RequestSender.send(param, result, callback, false);
    }
}
