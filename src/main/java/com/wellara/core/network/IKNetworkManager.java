package com.wellara.core.network;

import com.galleza.windmoon.HttpClientManager;
import com.wellara.core.network.http.RequestBodyConvert;
import com.wellara.core.network.model.BaseRequest;
import com.wellara.core.network.model.BaseResponse;
import com.wellara.core.network.utils.NetworkLogger;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Asynchronous HTTP for the trackers, log upload and the long-connection config: the response
 * body is parsed into the given BaseResponse, and the callback gets its entity or the failure
 * code (the HTTP status, or -1 without a response) on OkHttp's thread.
 */
public class IKNetworkManager {
    private static final IKNetworkManager INSTANCE = new IKNetworkManager();

    private volatile OkHttpClient client;

    public enum REQ_TYPE {
        GET, POST, PUT
    }

    public enum BUILD_TYPE {
        FORM_DATA, BYTE, JSON, TEXT
    }

    public interface NetworkCallback<T> {
        void onSuccess(T t);

        void onFailure(int errorCode);
    }

    public static IKNetworkManager getInstance() {
        return INSTANCE;
    }

    /**
     * Uses client from now on; before this the app's shared client is used.
     */
    public void init(OkHttpClient client) {
        this.client = client;
    }

    public <T> void getAsyncHttp(BaseRequest request, BaseResponse<T> response, NetworkCallback<T> callback) {
        enqueue(new Request.Builder().url(request.reqUrl).get().build(), response, callback);
    }

    public <T> void postAsyncHttp(BaseRequest request, BaseResponse<T> response, NetworkCallback<T> callback) {
        enqueue(new Request.Builder().url(request.reqUrl).post(body(request)).build(), response, callback);
    }

    private static RequestBody body(BaseRequest request) {
        switch (request.buildType) {
            case BYTE:
                return RequestBodyConvert.convertForByte(request.extInfo);
            case JSON:
                return RequestBodyConvert.convertForJSON(request);
            case TEXT:
                return RequestBodyConvert.mapForBody(request.reqBody == null ? new HashMap<>() : request.reqBody);
            default:
                return RequestBodyConvert.convertForForm(request);
        }
    }

    private <T> void enqueue(Request request, BaseResponse<T> response, NetworkCallback<T> callback) {
        OkHttpClient http = client != null ? client : HttpClientManager.getClient();
        http.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NetworkLogger.e(request.url() + " failed: " + e);
                callback.onFailure(-1);
            }

            @Override
            public void onResponse(Call call, Response reply) throws IOException {
                String text;
                try (ResponseBody body = reply.body()) {
                    text = body == null ? null : body.string();
                }
                if (reply.isSuccessful() && response.parserBody(text)) {
                    callback.onSuccess(response.getResultEntity());
                } else {
                    callback.onFailure(reply.code());
                }
            }
        });
    }
}
