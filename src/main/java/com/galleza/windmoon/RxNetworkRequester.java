/*
 * Turns a request-parameter entity into an RxJava Observable of one caller-supplied result object.
 * The entity is parsed into a URLBuilder on the computation scheduler, then fetched from the
 * network, the response cache or both according to a strategy byte, and copied into that result
 * object. The result goes to a static process-wide listener and then, on the Android main thread,
 * to the per-call callback. httpMode, cacheStrategy and scrollListener are instance fields that
 * the public methods set and the deferred lambdas read later, so overlapping requests on one
 * instance can see each other's settings.
 */
package com.galleza.windmoon;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quavatro.ingkee.network.http.param.IParamEntity;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

import com.wellara.core.network.http.ProgressListener;

import kotlin.Unit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 网络请求封装：根据请求参数实体发起请求，并以Observable返回解析结果，支持缓存策略。
 */

public final class RxNetworkRequester {

    /**
     * Global hook that receives every emitted result, on the computation thread, before the switch
     * to the main thread.
     */
    public interface ResultListener2 {
        void onResult(BaseHttpResult result);
    }

    /**
     * Static, so it is shared by every instance; it stays null until setResultListener is called.
     */
    private static ResultListener2 resultListener;

    /**
     * Progress listener of the latest execute call: it gets upload progress for non-GET bodies and
     * onFailure(-1, message) when the chain errors.
     */
    private ProgressListener scrollListener;

    private final String tag = this.getClass().getSimpleName();

    /**
     * httpMode is compared against these three values in requestNetwork, addAuthHeaders and
     * encryptPayload.
     */
    private final byte MODE_GET = 0;
    private final byte MODE_POST = 1;
    private final byte MODE_ENCRYPTED = 2;

    private byte httpMode;
    private Context context;
    /**
     * 1 emits cache and network results as they arrive, 2 tries the network then falls back to
     * cache, 3 uses a fresh cache entry or else the network, and any other value goes to the
     * network only; 0 also turns off cache saving.
     */
    byte cacheStrategy;

    private RxNetworkRequester(Context context) {
        this.context = context;
    }

    public static void setResultListener(ResultListener2 resultListener) {
        RxNetworkRequester.resultListener = resultListener;
    }

    /**
     * The lock only guards construction: every call returns a new instance, so callers that fetch
     * their own instance do not share mode or strategy.
     */
    public static RxNetworkRequester getInstance(Context context) {
        synchronized (RxNetworkRequester.class) {
            return new RxNetworkRequester(context);
        }
    }

    /**
     * The DataResult passed in is used as the BaseHttpResult that execute fills in and emits.
     */
    public <E> Observable<DataResult<E>> load(IParamEntity iParamEntity, DataResult<E> dataResult, RequestCallback<DataResult<E>> resultCallback, byte strategy) {
        httpMode = MODE_GET;
        return execute(iParamEntity, dataResult, resultCallback,  null, strategy);
    }

    /**
     * 返回一个Get类型的Observable
     *
     * @param iParamEntity 请求参数实体
     * @param clazz 结果对象
     * @param result 回调，会在主线程执行
     * @param strategy 加载策略
     * @param <T> 解析成功类型
     * @return Observable<T>
     */
    @Deprecated
    public <T extends BaseHttpResult> Observable<T> loadGet(IParamEntity iParamEntity, T clazz, RequestCallback<T> result, byte strategy) {
        httpMode = MODE_GET;
        return execute(iParamEntity, clazz, result,  null, strategy);
    }

    /**
     * 返回一个Post类型的Observable
     *
     * @param iParamEntity 请求参数实体
     * @param clazz 结果对象
     * @param result 回调，会在主线程执行
     * @param strategy 加载策略
     * @param <T> 解析成功类型
     * @return Observable<T>
     */
    @Deprecated
    public <T extends BaseHttpResult> Observable<T> loadPost(IParamEntity iParamEntity, final T clazz, RequestCallback<T> result, byte strategy) {
        httpMode = MODE_POST;
        return execute(iParamEntity, clazz, result,  null, strategy);
    }

    /**
     * 执行Reactive请求
     *
     * @param iParamEntity 请求参数实体
     * @param clazz 结果对象
     * @param result 回调，会在主线程执行
     * @param mProgressListener 进度监听
     * @param strategy 加载策略
     * @param <T> 解析成功类型
     * @return Observable<T>
     */
    public <T extends BaseHttpResult> Observable<T> execute(IParamEntity iParamEntity, final T clazz, RequestCallback<T> result, ProgressListener mProgressListener, byte strategy) {
        // These are read lazily when the Observable emits, so a later call on the same instance
        // before subscription changes this request too.
        this.cacheStrategy = strategy;
        scrollListener = mProgressListener;
        // The same object is mutated and emitted for every result; with strategy 1 it can reach
        // the callbacks twice.
        clazz.setParamEntity(iParamEntity);
        return Observable.just(iParamEntity)
                .observeOn(Schedulers.computation())
                .map(new Func1<IParamEntity, URLBuilder>() {
                    @Override
                    public URLBuilder call(IParamEntity iParamEntity) {
                        try {
                            // Wrapping keeps the reflection failure inside the stream so
                            // onErrorReturn turns it into a failed result.
                            return RequestSender.parse(iParamEntity);
                        } catch (ReflectiveOperationException e) {
                            throw new IllegalArgumentException(e);
                        }
                    }
                }).filter(new Func1<URLBuilder, Boolean>() {
                    @Override
                    public Boolean call(URLBuilder model) {
                        // An unparsable entity is dropped here, so the Observable completes empty
                        // and no listener or callback runs at all.
                        return model.isParseSuccess();
                    }
                })
                .flatMap(new Func1<URLBuilder, Observable<T>>() {
                    @Override
                    public Observable<T> call(URLBuilder model) {
                        return loadFromSource(model, clazz);
                    }
                })
                .onErrorReturn(new Func1<Throwable, T>() {
                    @Override
                    public T call(Throwable throwable) {
                        // Any upstream error, including one thrown from requestNetwork, becomes a
                        // normal emission with result code -1; the detail reads for example
                        // "java.io.IOException::timeout", or "...::NULL" when the message is null.
                        clazz.errorMessage = throwable.getMessage();
                        clazz.setResultCode(-1);
                        clazz.setErrorDetail(throwable.getClass().getName() + "::"
                                + (throwable.getMessage() == null ? "NULL" : throwable.getMessage()));
                        clazz.setParsed(false);
                        if(scrollListener != null) {
                            scrollListener.onFailure(-1, throwable.getMessage());
                        }
                        return clazz;
                    }
                })
                .doOnNext(new Action1<T>() {
                    @Override
                    public void call(T t) {
                        if(resultListener != null) {
                            resultListener.onResult(t);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<T>() {
                    @Override
                    public void call(T t) {
                        if(result != null) {
                            // Unparsed results always go to onFailure with the stored code and
                            // message; both isReady branches make the same call.
                            if(t.isParsed()){
                                result.onSuccess(t);
                            }else {
                                if (!t.isReady()) {
                                    result.onFailure(t.getErrorCode(), t.errorMessage);
                                }else{
                                    result.onFailure(t.getErrorCode(), t.errorMessage);
                                }
                            }
                        }
                    }
                });
    }


    /**
     * 选择资源（缓存资源 or 网络资源）
     *
     * @param model 请求信息实体
     * @param clazz 泛型
     * @param <T> 解析成功类型
     * @return Observable<T>
     */
    private <T extends BaseHttpResult> Observable<T> loadFromSource(URLBuilder model, T clazz) {
        Observable<T> tObservable;
        // merge subscribes to both sources, so a cached result and the network result can each
        // pass through the transformer and be emitted; a missing cache entry is filtered out and
        // only the network one remains.
        if (1 == cacheStrategy) {
            tObservable = Observable.merge(readCacheObservable(model), requestNetwork(model))
                    .compose(resultTransformer(clazz, model));

        } else if (2 == cacheStrategy) {
            // concat subscribes to the cache only if the network result fails the test below; a
            // network Observable that errors ends concat before the cache is read, and when
            // nothing qualifies first throws NoSuchElementException, which becomes a failed
            // result.
            tObservable = Observable.concat(requestNetwork(model), readCacheObservable(model))
                    .compose(resultTransformer(clazz, model))
                    .first(new Func1<T, Boolean>() {
                        @Override
                        public Boolean call(T t) {
                            return t.isParsed() || t.isReady();
                        }
                    });

        } else if (3 == cacheStrategy) {
            tObservable = Observable.concat(readCacheObservable(model), requestNetwork(model))
                    .first(new Func1<RawResponse, Boolean>() {
                        @Override
                        public Boolean call(RawResponse result) {
                            // A cache entry is taken only when its body is non-empty and younger
                            // than the timeout: saved 10 000 ms ago with a 60 000 ms timeout it
                            // wins and the network is never subscribed. A network response must
                            // pass the same test.
                            if(result != null && !TextUtils.isEmpty(result.body) && System.currentTimeMillis() - result.timestamp < model.getCacheTimeout()) {
                                return true;
                            }
                            return false;
                        }
                    })
                    .compose(resultTransformer(clazz, model));

        } else {
            tObservable = requestNetwork(model)
                    .compose(resultTransformer(clazz, model));
        }

        return tObservable;
    }

    /**
     * 对请求结果的解析
     *
     * @param clazz 泛型
     * @param model 请求信息实体
     * @param <T> 解析成功类型
     * @return Observable.Transformer<RawResponse, T>
     */
    private  <T extends BaseHttpResult> Observable.Transformer<RawResponse, T> resultTransformer(T clazz, final URLBuilder model) {
        return  new Observable.Transformer<RawResponse, T>() {
            @Override
            public Observable<T> call(Observable<RawResponse> touchObj) {
                return touchObj.map(new Func1<RawResponse, T>() {
                    @Override
                    public T call(RawResponse response) {
                        // On success headers and body are copied and ready is set only for cache
                        // hits; parsed is not set here, so the check below uses whatever state the
                        // object holds after setRawResult.
                        if(response.success) {
                            clazz.setHeaders(response.headers);
                            clazz.setRawResult(response.body);
                            clazz.setReady(response.fromCache);
                            clazz.setHeaders(response.headers);
                        }else{
                            // The failure branch leaves earlier headers and body in place, since
                            // the object is reused across emissions.
                            clazz.parsed = false;
                            clazz.errorMessage = response.errorMessage;
                        }
                        // Only parsed network results are stored, and for every strategy except 0,
                        // including unknown values that fall to the network-only branch; cache
                        // hits are never written back.
                        if (!response.fromCache && clazz.isParsed() && cacheStrategy != 0) {
                            saveCache(clazz, model, response.body); // 自动保存
                        }
                        return clazz;
                    }
                });
            }
        };
    }

    /**
     * 网络请求封装
     *
     * @param model 请求信息实体
     * @return Observable<RawResponse>
     */
    private <T extends BaseHttpResult> Observable<RawResponse> requestNetwork(URLBuilder model) {

        // formatted holds the JSON text used for signing and encryption; it stays empty for
        // request types other than 0 and 1.
        RequestBody body = null;
        String formatted = "";

        if(MODE_GET == httpMode) { // Just use GET request.
            // GET puts the request params in the query string together with the common params.
            String uri = UrlSigner.newInstance().buildUrl(model.getUrl(), model.getCommonParams(), model.getParams());
            // This only logs; the request is still sent.
            if (model.getParams().containsKey("uid")) {
                Log.e("InvalidReq", "Found invalid req : " + model.getUrl());
            }
            // GET requests are signed with an empty body string.
            addAuthHeaders(uri, "", model);
            return HttpRequests.get(uri, model.getHeaderMap(), model.isReTry(), model.getRetryStrategy(), model.getPriority())
                        .observeOn(Schedulers.computation());

        } else {
            Map params = model.getParams();
            Object aesKey = null;
            if (params != null) {
                // The key is removed from the params before any body is built, so it is never sent
                // as a field; this changes the model's own map.
                aesKey = params.remove("aesKey");
            }

            // Type 0 is a form body, 1 JSON, 2 multipart, 3 file, 4 bytes, 5 JSON array, 6 string
            // and 7 an empty body with no content type; only 0 and 1 fill formatted, and other
            // values leave body null.
            if(1 == model.getReqType()) {
                body = RequestBodyFactory.createJsonBody(model.getParams());
                if (params != null && params.size() > 0) {
                    formatted = JsonUtils.toJson(params);
                }
            }else if(model.getReqType() == 0) {
                body = RequestBodyFactory.createBody(model.getParams());
                if (params != null && params.size() > 0) {
                    formatted = JsonUtils.toJson(params);
                }
            }else if (2 == model.getReqType()) {
                body = RequestBodyFactory.createMultipartBody(model.getParams());
            }else if (3 == model.getReqType()) {
                body = RequestBodyFactory.createFileBody(model.getParams());
            } else if (4 == model.getReqType()) {
                body = RequestBodyFactory.createByteBody(model.getParams());
            } else if (6 == model.getReqType()) {
                body = RequestBodyFactory.createStringBody(model.getParams());
            } else if (5 == model.getReqType()) {
                body = RequestBodyFactory.createJsonArrayBody(model.getParams());
            }else if (7 == model.getReqType()) {
                body = new RequestBody() {
                    @Override
                    public MediaType contentType() {
                        return null;
                    }

                    @Override
                    public void writeTo(BufferedSink bufferedSink) throws IOException {

                    }
                };
            }

            if (scrollListener != null) {
                final ProgressListener listener = scrollListener;
                // The listener gets (total, sum, sum == total, 0); the progress and speed values
                // are dropped.
                body = new ProgressRequestBody(body, (sum, total, progress, speed) -> {
                    listener.onProgress(total, sum, sum == total, 0);
                    return Unit.INSTANCE;
                });
            }

            if(MODE_POST == httpMode) {
                Log.d("AppNetwork", "call: body" + body.toString());
                // Only common params go in the POST URL; the request params travel in the body.
                String uri = UrlSigner.newInstance().buildUrl(model.getUrl(), model.getCommonParams());
                // When encryption succeeds the body is replaced by the ciphertext as plain text
                // and the signature covers the ciphertext instead of the JSON.
                String aesStr = encryptPayload(aesKey, formatted, model);
                if (!TextUtils.isEmpty(aesStr)) {
                    body = RequestBody.create(HttpRequests.TEXT_PLAIN, aesStr);
                    formatted = aesStr;
                }
                // This must come after encryption so the signature matches the bytes actually
                // sent.
                addAuthHeaders(uri, formatted, model);
                return HttpRequests.post(uri, body,
                        model.getHeaderMap(),
                        model.isReTry(),
                        model.getRetryStrategy(), model.getPriority())
                        .observeOn(Schedulers.computation());

            } else if(MODE_ENCRYPTED == httpMode) {
                Log.d(tag, "call: body" + body.toString());
                String uri = UrlSigner.newInstance().buildUrl(model.getUrl(), model.getCommonParams());
                // This mode sends a PUT through put2 to the URL rewritten by urlEncryption, with
                // no auth headers and no payload encryption.
                return HttpRequests.put2(model.urlEncryption(uri), body, model.getHeaderMap(), model.isReTry(),
                        model.getRetryStrategy(),
                        model.getPriority())
                        .observeOn(Schedulers.computation());

            }
        }
        // Reached when httpMode matches none of the modes; it is thrown inside flatMap and so ends
        // up as a failed result.
        throw new IllegalArgumentException("不能识别的请求类型");
    }

    /**
     * 模型数据写入缓存
     *
     * @param clazz 泛型
     * @param model 请求信息实体
     * @param stringResult 请求结果
     * @param <T> 成功解析类型
     */
    private <T extends BaseHttpResult> void saveCache(T clazz, URLBuilder model, String stringResult) {
        // Empty bodies are skipped and write errors are only logged, so a failed cache write never
        // fails the request.
        if (!TextUtils.isEmpty(stringResult)) {
            try {
                if (clazz.isParsed()) {
                    ResponseCache.put(model.getCacheKey(), stringResult);
                }
            } catch (Exception e) {
                Log.e(tag, "saveCache: " + e.getMessage());
            }
        }
    }

    private Observable<RawResponse> readCacheObservable(final URLBuilder model) {
        // fromCallable defers the read until subscription, which lets concat in strategy 2 skip it
        // when the network result qualifies.
        Observable<RawResponse> outObservable = Observable.fromCallable(new Callable<RawResponse>() {
            @Override
            public RawResponse call() throws Exception {
                String key = model.getCacheKey();
                return readCacheEntry(key);
            }
        }).filter(new Func1<RawResponse, Boolean>() {
            @Override
            public Boolean call(RawResponse response) {
                // A missing or empty entry becomes an empty Observable instead of an emission.
                return (response != null && !TextUtils.isEmpty(response.body));
            }
        });
        return outObservable;
    }

    private RawResponse readCacheEntry(String key) {
        String resultString = ResponseCache.get(key);
        RawResponse touchResult = ResultParser.parse(resultString);
        // Marking the entry as cached later sets the result's ready flag and stops it being saved
        // again.
        touchResult.fromCache = true;
        return touchResult;

    }

//  Add headers.
    private void addAuthHeaders(String url, String postModel, URLBuilder model) {
        // Only GET and POST requests are signed.
        if (httpMode != MODE_GET && httpMode != MODE_POST)
            return;
        // Missing credentials or header map mean no auth headers are added; the request is still
        // sent.
        if(model == null || model.getSecretInfo() == null || model.getHeaderMap() == null) {
            return;
        }
        Triple<String, String, String> auth = model.getSecretInfo();
        String appId = auth.getFirst();
        String uid = auth.getSecond();
        String appKey = auth.getThird();
        if(TextUtils.isEmpty(appId) || TextUtils.isEmpty(uid) || TextUtils.isEmpty(appKey))
            return;
        String postJson;
        if (postModel == null) {
            postJson = "";
        } else {
            postJson = postModel;
        }
        // Any mode reaching this line is GET or POST, so everything that is not POST is signed as
        // get.
        String type = MODE_POST == httpMode ? "post" : "get";
        String timeStamp = String.valueOf(System.currentTimeMillis());
        // The signature covers appId, the body text, the method, the millisecond timestamp, the
        // URL's query string and appKey; the same timestamp is sent below so both values travel
        // together.
        String mac = UrlSigner.sign(appId, postJson, type,
                timeStamp, UrlSigner.getQueryString(url), appKey);
        if(TextUtils.isEmpty(mac))
            return;
        LinkedHashMap<String, String> headers = model.getHeaderMap();
        headers.put("Authorization", "AppV1 " + uid + ":" + mac);
        headers.put("Client-TimeStamp", timeStamp);
    }

//  Encrypted
    private String encryptPayload(Object aesKey, String originalStr, URLBuilder model) {
        // Encryption needs POST, a non-empty String aesKey, non-empty formatted text (so only
        // types 0 and 1 with params), an RSA public key and a header map; otherwise null keeps the
        // plain body.
        if (httpMode != MODE_POST) return null;
        if ( TextUtils.isEmpty(originalStr) || !(aesKey instanceof String)) return null;
        if (model == null || TextUtils.isEmpty(model.getRSAPublicKey())) return null;
        if (model.getHeaderMap() == null)  return null;
        final String realAesKey = (String) aesKey;
        final String rsaPublicKey = model.getRSAPublicKey();
        if(realAesKey.isEmpty()) return null;
        try {
            String encrypted = EncryptUtils.aesEncrypt(originalStr, realAesKey);
            if (TextUtils.isEmpty(encrypted)) {
                return null;
            }
            // The character class removes whitespace and also every literal '*' from the output.
            encrypted = encrypted.replaceAll("[\\s*\t\n\r]", "");
            String encryptedKey = EncryptUtils.rsaEncrypt(realAesKey, rsaPublicKey).replaceAll("[\\s*\t\n\r]", "");
            // The AES key travels RSA-encrypted in this header while the body carries the AES
            // ciphertext.
            model.getHeaderMap().put("SecurityKey", encryptedKey);
            return encrypted;
        }catch (Exception e) {
            // Any failure returns null, so the caller sends the unencrypted body.
            e.printStackTrace();
        }
        return null;
    }

}
