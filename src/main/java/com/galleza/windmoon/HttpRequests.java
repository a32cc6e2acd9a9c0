package com.galleza.windmoon;

import com.quavatro.ingkee.network.http.priority.Priority;

import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import rx.Observable;

/**
 * Builds OkHttp requests and wraps their calls as Observables. The methods are static
 * synchronized, so building requests is serialized across threads on the class lock.
 */
class HttpRequests {

    public static final MediaType APPLICATION_JSON;
    public static final MediaType TEXT_PLAIN;

    static {
        MethodTrace.begin(69878);
        // Explicit UTF-8 charset for callers creating a RequestBody.
        APPLICATION_JSON = MediaType.parse("application/json; charset=utf-8");
        TEXT_PLAIN = MediaType.parse("text/plain; charset=utf-8");
        MethodTrace.end(69878);
    }


    /**
     * get方式获取流。
     *
     * @param uri       请求地址，带参数
     * @param headers   请求头
     * @param flag      传给请求流构建的开关
     * @param config    请求配置
     * @param priority  优先级
     * @return 请求流
     */
    static synchronized Observable<RawResponse> get(String uri, Map<String, String> headers, boolean flag, RetryStrategy<?> config,
            Priority priority) {
        MethodTrace.begin(69872);
        Request request = addHeaders(new Request.Builder(), headers).url(uri).build();

        Call call = HttpClientManager.getClient().newCall(request);
        Observable<RawResponse> observable = CallObservableFactory.create(HttpClientManager.getClient(), call)
                .withFlag(flag)
                .withConfig(config)
                .build();
        MethodTrace.end(69872);
        return observable;
    }

    /**
     * post方式发送数据，并且获取流。
     *
     * @param uri       请求地址，带参数
     * @param body      请求参数体
     * @param headers   请求头
     * @param flag      传给请求流构建的开关
     * @param config    请求配置
     * @param priority  优先级
     * @return 请求流
     */
    static synchronized Observable<RawResponse> post(String uri, RequestBody body, Map<String, String> headers, boolean flag,
            RetryStrategy<?> config, Priority priority) {
        MethodTrace.begin(69873);
        // OkHttp rejects a null body for POST, so body must be non-null.
        Request request = addHeaders(new Request.Builder(), headers).url(uri).post(body).build();

        Call call = HttpClientManager.getClient().newCall(request);
        Observable<RawResponse> observable = CallObservableFactory.create(HttpClientManager.getClient(), call)
                .withFlag(flag)
                .withConfig(config)
                .build();
        MethodTrace.end(69873);
        return observable;
    }


    /**
     * put方式发送数据，并且获取流。
     *
     * @param uri       请求地址，带参数
     * @param body      请求参数体
     * @param headers   请求头
     * @param flag      传给请求流构建的开关
     * @param config    请求配置
     * @param priority  优先级
     * @return 请求流
     */
    static synchronized Observable<RawResponse> put2(String uri, RequestBody body, Map<String, String> headers, boolean flag,
            RetryStrategy<?> config, Priority priority) {
        MethodTrace.begin(69874);
        // As with post, a PUT needs a non-null body.
        Request request = addHeaders(new Request.Builder(), headers).url(uri).put(body).build();

        Call call = HttpClientManager.getClient().newCall(request);

        Observable<RawResponse> observable = CallObservableFactory.create(HttpClientManager.getClient(), call)
                .withFlag(flag)
                .withConfig(config)
                .build();
        MethodTrace.end(69874);
        return observable;
    }


    /**
     * 为请求添加头
     *
     * @param builder 请求构建器
     * @param headers 头数据
     * @return 请求构建器
     */
    static Request.Builder addHeaders(Request.Builder builder, Map<String, String> headers) {
        // A null map adds no custom headers.
        MethodTrace.begin(69877);
        // 添加用户自定义的请求头。
        if (headers != null) {
            for (String key : headers.keySet()) {
                // addHeader appends, so a name already on the builder gets a second value rather
                // than being replaced.
                builder.addHeader(key, headers.get(key));
            }
        }
        MethodTrace.end(69877);
        return builder;
    }
}
