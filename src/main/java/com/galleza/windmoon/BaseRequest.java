/*
 * Collects per-request settings (cache, headers, params, interceptors, timeouts, SSL) through
 * fluent setters that return the subclass type R, and then turns them into an OkHttp Call. In
 * getCall the subclass supplies the body, which is wrapped so that upload progress reaches
 * progressListener, and then the subclass builds the Request. buildCall either uses the shared
 * client or derives a client with this request's overrides. The constructor adds the
 * Accept-Language and User-Agent headers before any caller-supplied header.
 */
package com.galleza.windmoon;

import android.text.TextUtils;

import com.quavatro.ingkee.network.cache.CacheMode;
import com.quavatro.ingkee.network.http.HttpHeaders;
import com.quavatro.ingkee.network.http.HttpParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 请求的基类，保存缓存、header、参数等配置并生成 Call
 */
@SuppressWarnings("ALL")
public abstract class BaseRequest<R extends BaseRequest> {
    protected String cacheKey;                                            //缓存的 key
    protected CacheMode cacheMode;                                        //缓存模式
    /**
     * -1 is the floor, because setCacheTime clamps any lower value to it.
     */
    protected long cacheTime = -1;                                        //缓存时间
    protected HttpParams params = new HttpParams();                       //添加的param
    protected HttpHeaders headers = new HttpHeaders();                    //添加的header
    protected List<Interceptor> interceptors = new ArrayList<>();         //添加的拦截器


    /**
     * Read on the main thread by ProgressDispatchRunnable through RequestProgressListener.drag;
     * when it is null, progress events are dropped.
     */
    ProgressCallback progressListener;
    protected Object tag;                                                 // 请求的 tag
    protected long readTimeout;                                           // 读超时时间
    protected long writeTimeout;                                          // 写超时时间
    protected long connectTimeout;                                        // 连接超时时间
    protected HostnameVerifier hostnameVerifier;
    protected String url;                                                 // 请求的 url
    /**
     * Both url and originalUrl start from the constructor argument, and getUrl returns
     * originalUrl, not url.
     */
    protected String originalUrl;                                         // 最原始的请求地址
    private SslHelper.ConfigHolder sslConfig;                             // https相关的配置
    private HttpUrl parsedUrl;                                            // 解析后的url
    private Request request;                                              // 发起真正请求的 request

    public BaseRequest(String url) {
        this.url = url;
        this.originalUrl = url;
        // OkHttp's HttpUrl.parse returns null for a malformed URL, so parsedUrl may be null.
        parsedUrl = HttpUrl.parse(url);

        // Add common headers.
        String acceptLanguage = HttpHeaders.getAcceptLanguage();
        // A common header is added only when its value is non-empty, so requests carry no blank
        // Accept-Language or User-Agent.
        if (!TextUtils.isEmpty(acceptLanguage)) {
            addHeader("Accept-Language", acceptLanguage);
        }
        String userAgent = HttpHeaders.getUserAgent();
        if (!TextUtils.isEmpty(userAgent)) {
            addHeader("User-Agent", userAgent);
        }
    }

    @SuppressWarnings("unchecked")
    public R setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R setCacheTime(long cacheTime) {
        // For example, setCacheTime(-5) stores -1, while 0 and positive values are kept as given.
        if (cacheTime <= -1) cacheTime = -1;
        this.cacheTime = cacheTime;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R addHeaders(HttpHeaders headers) {
        this.headers.put(headers);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R addHeader(String key, String value) {
        this.headers.put(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R addParams(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    public HttpParams getParams() {
        return params;
    }

    public HttpHeaders getHeaders() {
        return headers;
    }

    public String getUrl() {
        return originalUrl;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public long getCacheTime() {
        return cacheTime;
    }


    /**
     * 包装 RequestBody，以便把上传进度回调给 progressListener
     */
    public RequestBody wrapBody(RequestBody requestBody) {
        // Each call creates a new listener bound to this request, so progress reaches the
        // progressListener that is set when the events fire.
        ProgressRequestBody wrappedRequestBody = new ProgressRequestBody(requestBody);
        wrappedRequestBody.setListener(new RequestProgressListener(this));

        return wrappedRequestBody;
    }

    /**
     * 根据本请求的超时、https 和拦截器配置生成 Call
     */
    public Call buildCall(Request request) {
        // Keeps the last built Request on this object.
        this.request = request;
        // When no timeout is positive and sslConfig is null, the shared client is used unchanged
        // and no new client is built.
        if (readTimeout <= 0 && writeTimeout <= 0 && connectTimeout <= 0 && sslConfig == null)
            return HttpClientHolder.getClient().newCall(request);

        //每个请求独立设置相应参数,公共参数和默认的参数不做修改
        OkHttpClient.Builder builder = HttpClientHolder.getClient().newBuilder();
        // Timeouts are in milliseconds, and a value of zero or below keeps the shared client's
        // setting.
        if (readTimeout > 0) builder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
        if (writeTimeout > 0) builder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
        if (connectTimeout > 0) builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        if (hostnameVerifier != null) builder.hostnameVerifier(hostnameVerifier);
        if (sslConfig != null) builder.sslSocketFactory(sslConfig.factory);
        if (interceptors.size() > 0) {
            for (Interceptor interceptor : interceptors) {
                // addInterceptor appends, so these run after any application interceptors the
                // shared client already has.
                builder.addInterceptor(interceptor);
            }
        }
        return builder.build().newCall(request);
    }


    /**
     * 生成请求的Call对象
     *
     * @return
     */
    public Call getCall() {
        // The order matters: the body must be built and wrapped before buildRequest can attach it.
        Request request = buildRequest(wrapBody(buildBody()));
        return buildCall(request);
    }

    /**
     * 由请求体生成 Request
     *
     * @param requestBody
     * @return
     */
    public abstract Request buildRequest(RequestBody requestBody);

    /**
     * 生成RequestBody
     *
     * @return
     */
    public abstract RequestBody buildBody();


    /**
     * 同步执行 Call
     *
     * @return
     * @throws IOException
     */
    public Response execute2() throws IOException {
        // Builds a fresh Call on each invocation, because an OkHttp Call can be executed only
        // once. This blocks the calling thread until the response arrives.
        return getCall().execute();
    }
}
