/*
 * Sends a POST to the cheer endpoint, with the caller's map as the JSON body, and does not wait
 * for it to finish. sendCheer creates a Main-dispatcher coroutine scope and gives RequestManager a
 * suspending lambda that calls the Retrofit CheerService through requestCheer. Each callback
 * lambda it passes only returns Unit, so nothing here acts on the result.
 */
package com.galleza.windmoon;

import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class CheerHelper {

    public static void sendCheer(Map<String, Object> params) {
        MethodTrace.enter(783);
        CoroutineScope scope = CoroutineScopeKt.MainScope();
        new BaseResponse<>();
        RequestManager.INSTANCE.launchRequest(CheerService.class,
                (Function2<CheerService, Continuation, Object>) (service, cont) -> requestCheer(params, service, cont),
                v -> Unit.INSTANCE,
                v -> Unit.INSTANCE,
                CheerHelper::ignoreResult,
                v -> Unit.INSTANCE,
                null,
                scope,
                "",
                null, null, false);
        MethodTrace.exit(783);
    }

    /**
     * Fits postCheer's suspend-style signature, which takes the Continuation as its last
     * parameter, to the Function2 shape that launchRequest expects; whatever postCheer returns is
     * passed back unchanged.
     */
    static Object requestCheer(Map map, CheerService service, Continuation continuation) {
        MethodTrace.enter(787);
        Object result = service.postCheer(map, continuation);
        MethodTrace.exit(787);
        return result;
    }

    static Unit ignoreResult(Object v) {
        return Unit.INSTANCE;
    }

    /**
     * The Headers annotation marks the body as JSON. The explicit Continuation parameter makes
     * postCheer a suspend-style call, which is why it returns Object.
     */
    public interface CheerService{
        @Headers("Content-Type: application/json")
        @POST("api/chatgroup/cheer")
        Object postCheer(@Body Map<String, Object> params, Continuation<Object> cont);
    }
}
