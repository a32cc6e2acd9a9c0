/*
 * Sends requests through one shared instance, taking the client set by init or else
 * HttpClientManager's client at each call. getAsyncHttp and postAsyncHttp build a request and pass
 * it to enqueue. enqueue reads the whole reply body, lets the BaseResponse parse it, and routes
 * the result to onSuccess or onFailure. Post bodies come from body(), which switches on the
 * request's buildType. putAsyncHttp takes its own path for file uploads and reports to a
 * ProgressListener instead of a NetworkCallback. The client field is volatile, so a client set by
 * init on one thread is seen by calls made on others.
 */
package com.wellara.core.network;

import com.galleza.windmoon.HttpClientManager;
import com.wellara.core.network.http.ProgressListener;
import com.wellara.core.network.http.ProgressRequestBody;
import com.wellara.core.network.http.RequestBodyConvert;
import com.wellara.core.network.http.UploadRequest;
import com.wellara.core.network.model.BaseRequest;
import com.wellara.core.network.model.BaseResponse;
import com.wellara.core.network.utils.NetworkLogger;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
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

    /**
     * Null until init is called; it is read when each request is started, so a new client affects
     * only requests started afterwards.
     */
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

    /**
     * The request's reqType is not consulted here or in postAsyncHttp; the HTTP method is fixed by
     * which of the two the caller invokes.
     */
    public <T> void getAsyncHttp(BaseRequest request, BaseResponse<T> response, NetworkCallback<T> callback) {
        enqueue(new Request.Builder().url(request.reqUrl).get().build(), response, callback);
    }

    public <T> void postAsyncHttp(BaseRequest request, BaseResponse<T> response, NetworkCallback<T> callback) {
        enqueue(new Request.Builder().url(request.reqUrl).post(body(request)).build(), response, callback);
    }

    /**
     * Sends the request's file to its URL with the given headers (PUT unless the request says
     * otherwise); the listener hears the bytes sent, then onFinished or onFailure.
     */
    public void putAsyncHttp(UploadRequest request, Map<String, String> headers, ProgressListener listener) {
        // MediaType.parse returns null for text it cannot parse, so a malformed contentType ends
        // up the same as a missing one.
        MediaType type = request.contentType == null ? null : MediaType.parse(request.contentType);
        RequestBody body = new ProgressRequestBody(0, type, new File(request.filePath), listener);
        Request.Builder builder = new Request.Builder().url(request.reqUrl);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        // Any reqType other than POST is sent as PUT, including the default GET; for example, an
        // upload request left at GET goes out with PUT.
        builder.method(request.reqType == REQ_TYPE.POST ? "POST" : "PUT", body);
        OkHttpClient http = client != null ? client : HttpClientManager.getClient();
        // Called on the caller's thread before the call is enqueued, so it comes before any
        // progress or completion callback.
        listener.onStart();
        http.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NetworkLogger.e(request.reqUrl + " failed: " + e);
                // String.valueOf turns a null exception message into the text "null", so the
                // listener never gets a null info.
                listener.onFailure(-1, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response reply) {
                // Closing first frees the connection; only the status code and message are read
                // after this, and the body is never needed.
                reply.close();
                if (reply.isSuccessful()) {
                    listener.onFinished();
                } else {
                    listener.onFailure(reply.code(), reply.message());
                }
            }
        });
    }

    private static RequestBody body(BaseRequest request) {
        switch (request.buildType) {
            case BYTE:
                return RequestBodyConvert.convertForByte(request.extInfo);
            case JSON:
                return RequestBodyConvert.convertForJSON(request);
            case TEXT:
                // A TEXT request without reqBody sends an empty map instead of passing null to
                // mapForBody.
                return RequestBodyConvert.mapForBody(request.reqBody == null ? new HashMap<>() : request.reqBody);
            default:
                // Reached by FORM_DATA, the default buildType of BaseRequest.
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
                // try-with-resources closes the body whether or not reading succeeds; string()
                // reads the whole body into memory at once.
                try (ResponseBody body = reply.body()) {
                    text = body == null ? null : body.string();
                } catch (IOException e) {
                    // A failure while reading the body counts as no response: the caller gets -1
                    // even though a status code had arrived.
                    NetworkLogger.e(request.url() + " failed: " + e);
                    callback.onFailure(-1);
                    return;
                }
                // A 2xx reply whose text parserBody rejects reports its own status, so onFailure
                // can receive 200. A missing body reaches parserBody as null text.
                if (reply.isSuccessful() && response.parserBody(text)) {
                    callback.onSuccess(response.getResultEntity());
                } else {
                    callback.onFailure(reply.code());
                }
            }
        });
    }
}
