package com.galleza.windmoon;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quavatro.ingkee.network.builder.DefaultURLBuilder;
import com.quavatro.ingkee.network.http.param.IParamEntity;
import com.quavatro.ingkee.network.http.param.ParamByteEntity;
import com.wellara.core.network.model.BaseResponse;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Sends ParamEntity requests. The entity's class annotation names the address (a path, a full URL
 * or a host_config.json key) and the URL builder; its non-null fields become the parameters.
 * The returned Observable emits the result once, also when the request failed (then nothing was
 * parsed into it); the callback, if any, runs on the main thread: onSuccess when a 2xx body was
 * parsed and counts as a success, onFailure with the dm_error and error_msg of an error answer,
 * otherwise onFailure with the HTTP status (-1 without a response). Only network loading is
 * done: the byte argument (cache strategy) is 0 at every caller.
 */
public class RequestSender {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType BYTES = MediaType.parse("application/octet-stream");
    private static final Gson GSON = new Gson();

    public static <T extends BaseResponse<?>> Observable<T> sendRequest(IParamEntity param, T result, RequestCallback<T> callback, byte cacheStrategy) {
        return send(param, result, callback, false);
    }

    public static <T extends BaseResponse<?>> Observable<T> sendListRequest(IParamEntity param, T result, RequestCallback<T> callback, byte cacheStrategy) {
        return send(param, result, callback, false);
    }

    public static <T extends BaseResponse<?>> Observable<T> queryRequest(IParamEntity param, T result, RequestCallback<T> callback, byte cacheStrategy) {
        return send(param, result, callback, false);
    }

    public static <T extends BaseResponse<?>> Observable<T> executeRequest(IParamEntity param, T result, RequestCallback<T> callback, byte cacheStrategy) {
        return send(param, result, callback, false);
    }

    static <T extends BaseResponse<?>> Observable<T> send(IParamEntity param, T result, RequestCallback<T> callback, boolean post) {
        int[] status = {-1};
        String[] error = {null};
        Observable<T> observable = Observable.fromCallable(() -> {
            URLBuilder builder = parse(param);
            if (!builder.isParseSuccess()) {
                throw new IllegalStateException("no address for " + param.getClass().getName());
            }
            Request request = newRequest(builder, post, param instanceof ParamByteEntity ? ((ParamByteEntity) param).bytes : null);
            if (param instanceof ParamByteEntity) {
                request = request.newBuilder().post(RequestBody.create(((ParamByteEntity) param).bytes, BYTES)).build();
            }
            Response response = execute(request, builder);
            try (ResponseBody body = response.body()) {
                status[0] = response.code();
                String text = body == null ? null : body.string();
                if (!response.isSuccessful() || !result.parserBody(text)) {
                    error[0] = "HTTP " + response.code() + ": " + text;
                } else {
                    if (result instanceof com.galleza.windmoon.BaseResponse) {
                        NetworkResultHooks.dispatch((com.galleza.windmoon.BaseResponse<?>) result);
                    }
                    if (result instanceof ResponseWrapper && !((ResponseWrapper<?>) result).isSuccess()) {
                        status[0] = ((ResponseWrapper<?>) result).getCode();
                        error[0] = java.util.Objects.toString(((ResponseWrapper<?>) result).getErrorMsg(), "");
                    }
                }
            }
            return result;
        }).subscribeOn(Schedulers.io()).onErrorReturn(e -> {
            error[0] = e.toString();
            return result;
        });
        // The answer is handed on on the main thread, as the callers (live data, screens) expect.
        if (callback == null) {
            return observable.observeOn(AndroidSchedulers.mainThread());
        }
        return observable.observeOn(AndroidSchedulers.mainThread()).doOnNext(r -> {
            if (error[0] == null) {
                callback.onSuccess(r);
            } else {
                callback.onFailure(status[0], error[0]);
            }
        });
    }

    /**
     * Lets the URL builder named by the entity's annotation work out the address, parameters and
     * headers.
     */
    static URLBuilder parse(IParamEntity param) throws ReflectiveOperationException {
        URLBuilder.ClassParam info = classParam(param.getClass());
        URLBuilder builder = (URLBuilder) info.builder().getDeclaredConstructor().newInstance();
        builder.parse(info, fields(param.getClass()), param);
        return builder;
    }

    /**
     * The request annotation of the entity class, read by its member names (cacheKey, url, path,
     * urlPath or urlValue for an address; urlKey or key for a host_config.json key; builder,
     * urlBuilder or target, else the one class-valued member, for the URL builder; retry), so the
     * differently named annotations all work.
     */
    static URLBuilder.ClassParam classParam(Class<?> type) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Annotation annotation : c.getDeclaredAnnotations()) {
                Object builder = member(annotation, "builder", "urlBuilder", "target");
                if (builder == null && member(annotation, "cacheKey", "url", "path", "urlPath", "urlValue", "urlKey", "key") == null) {
                    continue;
                }
                if (builder == null) {
                    builder = classMember(annotation);
                }
                Map<String, Object> values = new HashMap<>();
                values.put("builder", builder instanceof Class ? builder : DefaultURLBuilder.class);
                values.put("cacheKey", stringMember(annotation, "cacheKey", "url", "path", "urlPath", "urlValue"));
                values.put("urlKey", stringMember(annotation, "urlKey", "key"));
                values.put("retry", Boolean.TRUE.equals(member(annotation, "retry")));
                return (URLBuilder.ClassParam) Proxy.newProxyInstance(URLBuilder.ClassParam.class.getClassLoader(),
                        new Class[]{URLBuilder.ClassParam.class}, (proxy, method, args) -> {
                            if (method.getDeclaringClass() == Object.class) {
                                return method.invoke(values, args);
                            }
                            if (method.getName().equals("annotationType")) {
                                return URLBuilder.ClassParam.class;
                            }
                            return values.containsKey(method.getName()) ? values.get(method.getName()) : method.getDefaultValue();
                        });
            }
        }
        throw new IllegalArgumentException(type.getName() + " has no request annotation");
    }

    private static Object member(Annotation annotation, String... names) {
        for (String name : names) {
            try {
                Method method = annotation.annotationType().getMethod(name);
                return method.invoke(annotation);
            } catch (ReflectiveOperationException ignored) {
                // not a member of this annotation
            }
        }
        return null;
    }

    private static Object classMember(Annotation annotation) {
        for (Method method : annotation.annotationType().getDeclaredMethods()) {
            if (method.getReturnType() == Class.class) {
                return member(annotation, method.getName());
            }
        }
        return null;
    }

    private static String stringMember(Annotation annotation, String... names) {
        for (String name : names) {
            Object value = member(annotation, name);
            if (value instanceof String && !((String) value).isEmpty()) {
                return (String) value;
            }
        }
        return "";
    }

    /**
     * The instance fields of the entity and its superclasses by name; a subclass field hides a
     * superclass field of the same name.
     */
    static Map<String, Field> fields(Class<?> type) {
        Map<String, Field> fields = new LinkedHashMap<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic() || fields.containsKey(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                fields.put(field.getName(), field);
            }
        }
        return fields;
    }

    /** A parameter as it goes in a query or form: strings, numbers, booleans and enums as they are; lists and objects as JSON. */
    private static Object paramText(Object value) {
        boolean plain = value == null || value instanceof CharSequence || value instanceof Number || value instanceof Boolean
                || value instanceof Character || value instanceof Enum;
        return plain ? value : GSON.toJson(value);
    }

    /**
     * GET puts common and request parameters in the query. POST puts the common parameters in the
     * query and the request parameters in the body: JSON for request type 1, a form otherwise.
     * With secret info from the builder the request is signed (Authorization: AppV1 uid:mac).
     */
    static Request newRequest(URLBuilder builder, boolean post) {
        return newRequest(builder, post, null);
    }

    /** As above; with bytes the request is signed as a POST of an empty body (as byte bodies are), which the caller makes with those bytes as its body. */
    private static Request newRequest(URLBuilder builder, boolean post, byte[] bytes) {
        UrlSigner signer = UrlSigner.newInstance();
        Request.Builder request = new Request.Builder();
        String url;
        String signedBody = "";
        if (post) {
            url = signer.buildUrl(builder.getUrl(), builder.getCommonParams());
            RequestBody body;
            if (builder.getReqType() == 1) {
                signedBody = GSON.toJson(builder.getParams());
                body = RequestBody.create(signedBody, JSON);
            } else {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, Object> entry : builder.getParams().entrySet()) {
                    form.add(entry.getKey(), String.valueOf(paramText(entry.getValue())));
                }
                body = form.build();
                if (!builder.getParams().isEmpty()) {
                    signedBody = GSON.toJson(builder.getParams());
                }
            }
            request.post(body);
        } else {
            Map<String, Object> query = new LinkedHashMap<>();
            builder.getParams().forEach((key, value) -> query.put(key, paramText(value)));
            url = signer.buildUrl(builder.getUrl(), builder.getCommonParams(), query);
        }
        Map<String, String> headers = new LinkedHashMap<>(builder.getHeaderMap());
        Triple<String, String, String> secret = builder.getSecretInfo();
        if (secret != null && !TextUtils.isEmpty(secret.getFirst()) && !TextUtils.isEmpty(secret.getSecond()) && !TextUtils.isEmpty(secret.getThird())) {
            String timeStamp = String.valueOf(System.currentTimeMillis());
            String mac = UrlSigner.sign(secret.getFirst(), signedBody, post || bytes != null ? "post" : "get", timeStamp, UrlSigner.getQueryString(url), secret.getThird());
            if (!TextUtils.isEmpty(mac)) {
                headers.put("Authorization", "AppV1 " + secret.getSecond() + ":" + mac);
                headers.put("Client-TimeStamp", timeStamp);
            }
        }
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.addHeader(header.getKey(), header.getValue());
        }
        return request.url(url).build();
    }

    /**
     * Runs the call; a builder that asks for retries repeats it after an I/O failure as its retry
     * strategy says.
     */
    static Response execute(Request request, URLBuilder builder) throws IOException, InterruptedException {
        RetryStrategy<?> strategy = builder.isReTry() ? builder.getRetryStrategy() : null;
        int retries = strategy == null ? 0 : strategy.getMaxRetryCount();
        for (int attempt = 0; ; attempt++) {
            try {
                return HttpClientManager.getClient().newCall(request).execute();
            } catch (IOException e) {
                if (attempt >= retries) {
                    throw e;
                }
                Thread.sleep(strategy.getRetryInterval(attempt + 1));
            }
        }
    }
}
