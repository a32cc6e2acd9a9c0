/*
 * Adapts OkHttp to the okdownload connection interfaces, with one object acting as both the
 * connection being set up and the connected result. Headers and the method go onto a
 * Request.Builder until execute builds the request and runs it synchronously on the client. The
 * response getters then read the stored Response until release closes it and clears that state.
 * The nested factory lazily builds one OkHttpClient, from clientBuilder if one is set or with
 * defaults otherwise, and hands that same client to every call it creates.
 */
package com.galleza.windmoon;

import java.io.IOException;
import java.io.InputStream;
import java.net.ProtocolException;
import java.util.List;
import java.util.Map;

import com.liulishuo.okdownload.RedirectUtil;
import com.liulishuo.okdownload.core.connection.DownloadConnection;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpCall implements DownloadConnection, DownloadConnection.Connected {

    final OkHttpClient client;
    private final Request.Builder requestBuilder;
    /**
     * This field is null before execute and after release. The request-property getters check it
     * so they can read the request that was sent instead of building a fresh one from the builder.
     */
    private Request request;
    Response response;

    OkHttpCall(OkHttpClient client, Request.Builder requestBuilder) {
        this.client = client;
        this.requestBuilder = requestBuilder;
    }

    /**
     * OkHttp's Request.Builder.url(String) throws IllegalArgumentException for a URL it cannot
     * parse, so a bad URL fails here, at construction.
     */
    OkHttpCall(OkHttpClient client, String url) {
        this(client, new Request.Builder().url(url));
        MethodTrace.enter(86179);
        MethodTrace.exit(86179);
    }

    @Override
    public void addHeader(String key, String value) {
        MethodTrace.enter(86180);
        requestBuilder.addHeader(key, value);
        MethodTrace.exit(86180);
    }

    @Override
    public Connected execute() throws IOException {
        MethodTrace.enter(86181);
        // The request is fixed at this point. Headers or a method set on the builder afterwards
        // change only getRequestProperties() output, not what was sent.
        request = requestBuilder.build();
        // This blocks the calling thread until the response headers arrive. If the client follows
        // redirects, response is the end of that chain, which is what getRedirectLocation
        // inspects.
        response = client.newCall(request).execute();
        MethodTrace.exit(86181);
        return this;
    }

    @Override
    public void release() {
        MethodTrace.enter(86182);
        // Clearing both fields makes getResponseCode and getInputStream throw again and getResponseHeaderFields
        // return null. Any stream from getInputStream is released by response.close().
        request = null;
        if (response != null) {
            response.close();
        }
        response = null;
        MethodTrace.exit(86182);
    }

    @Override
    public Map<String, List<String>> getRequestProperties() {
        MethodTrace.enter(86183);
        if (request != null) {
            Map<String, List<String>> headers = request.headers().toMultimap();
            MethodTrace.exit(86183);
            return headers;
        }
        // Before execute, a throwaway request is built just to read the headers added so far.
        Map<String, List<String>> headers = requestBuilder.build().headers().toMultimap();
        MethodTrace.exit(86183);
        return headers;
    }

    @Override
    public String getRequestProperty(String key) {
        if (request != null) {
            return request.header(key);
        }
        return requestBuilder.build().header(key);
    }

    @Override
    public int getResponseCode() throws IOException {
        MethodTrace.enter(86185);
        // Before execute or after release there is no response, so this throws instead of
        // returning a code.
        if (response == null) {
            IOException exception = new IOException("Please invoke execute first!");
            MethodTrace.exit(86185);
            throw exception;
        }
        int code = response.code();
        MethodTrace.exit(86185);
        return code;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        MethodTrace.enter(86186);
        if (response == null) {
            IOException exception = new IOException("Please invoke execute first!");
            MethodTrace.exit(86186);
            throw exception;
        }
        final ResponseBody body = response.body();
        if (body == null) {
            IOException exception = new IOException("no body found on response!");
            MethodTrace.exit(86186);
            throw exception;
        }
        // The stream reads straight from the connection and stays usable only until release closes
        // the response.
        InputStream stream = body.byteStream();
        MethodTrace.exit(86186);
        return stream;
    }

    @Override
    public boolean setRequestMethod(String method) throws ProtocolException {
        MethodTrace.enter(86187);
        // With a null body, OkHttp throws IllegalArgumentException for methods that need a body,
        // such as POST. The declared ProtocolException is never thrown here, and success always
        // returns true.
        requestBuilder.method(method, null);
        MethodTrace.exit(86187);
        return true;
    }

    @Override
    public Map<String, List<String>> getResponseHeaderFields() {
        MethodTrace.enter(86188);
        // When there is no response this returns null, not an empty map.
        Map<String, List<String>> headers = response == null ? null : response.headers().toMultimap();
        MethodTrace.exit(86188);
        return headers;
    }

    @Override
    public String getResponseHeaderField(String name) {
        MethodTrace.enter(86189);
        String value = response == null ? null : response.header(name);
        MethodTrace.exit(86189);
        return value;
    }

    // Final URL when the successful response was reached through a redirect, otherwise null.
    @Override
    public String getRedirectLocation() {
        MethodTrace.enter(86190);
        // Call this only between execute and release, because response is dereferenced without a
        // null check.
        Response priorResponse = response.priorResponse();
        // Example: a 302 followed to a 200 returns the 200's request URL. A plain 200 with no
        // prior response, or a redirect that ended in a 404, returns null.
        if (priorResponse == null || !response.isSuccessful() || !RedirectUtil.isRedirect(priorResponse.code())) {
            MethodTrace.exit(86190);
            return null;
        }
        String location = response.request().url().toString();
        MethodTrace.exit(86190);
        return location;
    }

    public static class OkHttpRequestFactory implements DownloadConnection.Factory {
        private OkHttpClient.Builder clientBuilder;
        private volatile OkHttpClient client;

        @Override
        public DownloadConnection create(String url) throws IOException {
            MethodTrace.enter(86119);
            // This is double-checked locking. The volatile client lets the first, unlocked read
            // see a fully built client, and locking on the class means racing calls build only one
            // client.
            if (client == null) {
                synchronized (OkHttpRequestFactory.class) {
                    if (client == null) {
                        client = clientBuilder == null ? new OkHttpClient() : clientBuilder.build();
                        // Once the client exists the builder is no longer read, so it is dropped.
                        clientBuilder = null;
                    }
                }
            }
            OkHttpCall call = new OkHttpCall(client, url);
            MethodTrace.exit(86119);
            return call;
        }
    }
}
