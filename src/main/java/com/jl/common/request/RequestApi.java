/*
 * Sends HTTP requests through NetworkUtils and turns each raw response into parsed JSON for a
 * RequestCallback. Every public overload ends in one of the four innermost post/get methods. Those
 * methods build parameters from RequestTools, or pass null when tools is null, and wrap the
 * caller's callback with getRequestCallback. That wrapper checks the server's envelope code,
 * optionally AES-decrypts the data field, and routes to success or fail, which log an event and
 * then notify the callback. The asynchronous variants also log an api_call event before sending;
 * the synchronous ones do not.
 */
package com.jl.common.request;

import android.content.Context;
import android.text.TextUtils;

import com.jl.common.consent.ToolsConsent;
import com.jl.common.encrypt.EncryptApi;
import com.jl.common.event.EventsApi;
import com.jl.common.interfaces.NetworkCallback;
import com.jl.common.proxy.ErrorMessage;
import com.jl.common.proxy.Pair;
import com.jl.common.tools.Logger;
import com.jl.common.tools.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RequestApi {

    /**
     * Defaults to encrypted=true, so the response's data field is expected to be AES-encrypted.
     */
    public static boolean post(Context context, String domain, RequestTools tools, RequestCallback callback) {
        return post(context, domain, tools, callback, true);
    }

    /**
     * The returned boolean is whatever NetworkUtils.post reports; the response itself arrives
     * through the wrapper callback built here.
     */
    public static boolean post(Context context, String domain, RequestTools tools, RequestCallback callback, boolean encrypted) {
        return NetworkUtils.post(domain,
                tools == null ? null : tools.toPostParam(context),
                getRequestCallback(context, domain, callback, encrypted));
    }

    public static void postAsync(Context context, String domain, RequestTools tools, RequestCallback callback) {
        postAsync(context, domain, tools, callback, true);
    }

    public static void postAsync(Context context, String domain, RequestTools tools, RequestCallback callback, boolean encrypted) {
        postAsync(context, domain, tools, callback, encrypted, false);
    }

    /**
     * enableSchedule is passed unchanged to NetworkUtils.postAsync.
     */
    public static void postAsync(Context context, String domain, RequestTools tools, RequestCallback callback, boolean encrypted, boolean enableSchedule) {
        EventsApi.log("api_call", new Pair("url", domain));
        NetworkUtils.postAsync(domain,
                tools == null ? null : tools.toPostParam(context),
                getRequestCallback(context, domain, callback, encrypted), enableSchedule);
    }

    public static boolean get(Context context, String domain, RequestTools tools, RequestCallback callback) {
        return get(context, domain, tools, callback, true);
    }

    public static boolean get(Context context, String domain, RequestTools tools, RequestCallback callback, boolean encrypted) {
        return NetworkUtils.get(domain,
                tools == null ? null : tools.toGetParam(context),
                getRequestCallback(context, domain, callback, encrypted));
    }

    public static void getAsync(Context context, String domain, RequestTools tools, RequestCallback callback) {
        getAsync(context, domain, tools, callback, true);
    }

    public static void getAsync(Context context, String domain, RequestTools tools, RequestCallback callback, boolean encrypted) {
        getAsync(context, domain, tools, callback, encrypted, false);
    }

    public static void getAsync(Context context, String domain, RequestTools tools, RequestCallback callback, boolean encrypted, boolean enableSchedule) {
        EventsApi.log("api_call", new Pair("url", domain));
        NetworkUtils.getAsync(domain,
                tools == null ? null : tools.toGetParam(context),
                getRequestCallback(context, domain, callback, encrypted), enableSchedule);
    }

    /**
     * The anonymous callback captures context, domain and encrypted, so the response is handled to
     * match how the request was sent.
     */
    private static NetworkCallback getRequestCallback(final Context context, final String domain, final RequestCallback callback, final boolean encrypted) {
        return new NetworkCallback() {
            @Override
            public void onSuccess(int statusCode, byte[] result) {
                String res = new String(result, ToolsConsent.UTF_8);
                try {
                    JSONObject jObj = new JSONObject(res);
                    // A missing code field reads as 0, which is not 1000, so such a body is
                    // reported as a failure with code 0.
                    final int code = jObj.optInt("code");
                    // Only envelope code 1000 counts as success; for example
                    // {"code":2001,"msg":"x"} becomes ErrorMessage(2001, "x") and data is never
                    // read.
                    if (code != 1000) {
                        RequestApi.fail(new ErrorMessage(code, jObj.optString("msg")), domain, callback);
                        return;
                    }

                    JSONObject data;
                    if (encrypted) {
                        String decryptData = EncryptApi.aesDecrypt(context, jObj.optString("data"));
                        // An empty or null decryption result is treated as success with an empty
                        // JSONObject rather than as an error.
                        if (TextUtils.isEmpty(decryptData)) {
                            RequestApi.success(new JSONObject(), domain, callback);
                            return;
                        }
                        data = new JSONObject(decryptData);
                    } else {
                        // When data is absent, optString yields an empty string, which the
                        // JSONObject constructor rejects, so the request ends in the catch block
                        // below as a failure.
                        data = new JSONObject(jObj.optString("data"));
                    }

                    RequestApi.success(data, domain, callback);
                } catch (JSONException e) {
                    // Non-JSON bodies are logged and reported through onFailure.
                    Logger.error("JL_SDK_EXCEPTION", "Request api %s respond is not Json", domain, e);
                    // The failure carries the HTTP status code, not the envelope code, because the
                    // parse error can come from the body itself or from the decrypted data.
                    RequestApi.fail(new ErrorMessage(statusCode, "respond is not Json"), domain, callback);
                }

            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // Transport-level failures pass the status code and message straight through.
                RequestApi.fail(new ErrorMessage(statusCode, error_msg), domain, callback);
            }
        };
    }

    /**
     * Logs api_suc before invoking the callback; a null callback is allowed, and then only the
     * event is recorded.
     */
    private static void success(JSONObject data, String domain, RequestCallback callback) {
        EventsApi.log("api_suc", new Pair("url", domain));
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    /**
     * error.toString() puts the code, message, exception and data into the logged event.
     */
    private static void fail(ErrorMessage error, String domain, RequestCallback callback) {
        EventsApi.log("api_fail", new Pair("url", domain), new Pair("error", error.toString()));
        if (callback != null) {
            callback.onFailure(error);
        }
    }
}
