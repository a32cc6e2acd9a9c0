/*
 * Sends a JSON POST over HttpURLConnection and turns every outcome, failures included, into an
 * HttpResponse instead of throwing. post opens the connection, bound to the request's Network on
 * API 21+, calls initSsl and installs a DefaultHostVerifier for HTTPS, and applies fixed content
 * headers and then the request's headers and timeouts. It fires HttpCallback.onSend before writing
 * and onResponse after reading. initSsl rewrites the static sslContext and trustManager on every
 * HTTPS call, so all posts share those fields.
 */
package cn.jiguang.verifysdk.util;

import android.net.Network;
import android.os.Build;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class HttpUtils2 {
    public static SSLContext sslContext = null;
    public static TrustManager trustManager = null;
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("", Locale.ENGLISH);

    public interface HttpCallback {
        void onSend();

        void onResponse();
    }

    /**
     * Returns null only for a null request and otherwise always returns a response. The body must
     * be non-null: a null body fails at getBytes and ends in the Throwable branch as code -1. Each
     * callback fires only when the steps before it succeed, so onResponse is skipped when sending
     * or reading throws.
     */
    public static HttpResponse post(HttpRequest request, String body, HttpCallback callback) {
        if (request == null) {
            return null;
        }
        HttpResponse response = new HttpResponse(request.getUrl());
        HttpURLConnection connection = null;
        BufferedReader bufferedReader = null;
        try {
            URL url = new URL(request.getUrl());
            Network nw = request.getNetwork();
            // Without a Network, or below API 21, the process default route is used.
            if (nw != null && Build.VERSION.SDK_INT >= 21) {
                connection = (HttpURLConnection) nw.openConnection(url);
            } else {
                connection = (HttpURLConnection) url.openConnection();
            }
            if (connection instanceof HttpsURLConnection) {
                initSsl();
                // The verifier is installed only when both static fields are non-null after
                // initSsl; otherwise the connection keeps its default verifier.
                if (sslContext != null && trustManager != null) {
                    ((HttpsURLConnection) connection).setHostnameVerifier(
                            new DefaultHostVerifier(connection.getURL().getHost()));
                }
            }

            // Set before the request's own headers are applied, so a header of the same name in
            // HttpRequest replaces these values.
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("content-type", "application/json;charset=UTF-8");
            //设置公共请求配置
            applyRequestConfig(request, connection);
            // Header and timeout settings must come before getOutputStream, which opens the
            // connection.
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // onSend runs before the output stream is opened, where the connection is actually
            // made, so it marks the start of network work.
            if (callback != null) {
                callback.onSend();
            }
            OutputStream out = connection.getOutputStream();

            // Encodes with the platform default charset, which on Android is UTF-8.
            out.write(body.getBytes());

            // Any status other than 200 goes to the error stream; for another 2xx such as 201 the
            // error stream is null, so the body reads as empty.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                bufferedReader = new BufferedReader(
                        new InputStreamReader(connection.getInputStream(), "UTF-8"));
            } else {
                // An answer with no body has no error stream: it reads as an empty body.
                InputStream error = connection.getErrorStream();
                bufferedReader = new BufferedReader(new InputStreamReader(
                        error != null ? error : new ByteArrayInputStream(new byte[0]), "UTF-8"));
            }
            String line;
            StringBuilder sb = new StringBuilder();
            // Lines are rejoined with a newline after each, so "a\r\nb" becomes "a\nb\n", and an
            // empty stream gives an empty body.
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line).append("\n");
            }
            if (callback != null) {
                callback.onResponse();
            }
            response.setBody(sb.toString());
            // Read after the body; getResponseCode caches the status, so this does not send the
            // request again.
            response.setCode(connection.getResponseCode());
            // A header the server omits gives null, which the extras map stores as a null value.
            response.putExtra("expires", connection.getHeaderField("Expires"));
            response.putExtra("cache-control", connection.getHeaderField("Cache-Control"));
        } catch (MalformedURLException e) {
            // 3004, 3001, 3003 and 2998 are codes set locally, not HTTP statuses; callers tell the
            // failure kinds apart by these values.
            response.setCode(3004);
            response.setBody("MalformedURLException");
        } catch (IOException e) {
            VerifyLog.trace("HttpUtils", "httpPost e:" + e);
            // 2998 is the default for any IOException, and the timeout and unknown-host subclasses
            // override it; a read timeout, for example, ends as 3001 with an empty body.
            response.setCode(2998);
            response.setBody("");
            if (e instanceof SocketTimeoutException) {
                response.setCode(3001);
                response.setBody("");
            } else if (e instanceof UnknownHostException) {
                response.setCode(3003);
                response.setBody("");
            }
        } catch (Throwable e) {
            // Also covers runtime errors, for example a null body, or a ClassCastException when a
            // non-HTTP URL scheme returns another connection type.
            response.setCode(-1);
            response.setBody("unknown network error");
            VerifyLog.debugLog("HttpUtils", "[httpPost] unknown error. e = " + e.getMessage());
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    VerifyLog.trace("HttpUtils", "httpPost e:" + e);
                }
            }
            // Runs on every path, after the reader is closed.
            if (null != connection) connection.disconnect();
        }
        return response;
    }


    /**
     * Loads the system trust store (a null KeyStore selects it) and keeps the factory's first
     * TrustManager. On failure the error is only logged, and the static fields keep their earlier
     * values or are partly updated, for example trustManager set but sslContext not.
     */
    public static void initSsl() {
        try {
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            trustManager = trustManagerFactory.getTrustManagers()[0];
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[] {trustManager}, null);
        } catch (NoSuchAlgorithmException | KeyManagementException | KeyStoreException e) {
            VerifyLog.trace("HttpUtils", "createSSLConnection e:" + e);
        }
    }

    /**
     * Applies headers first and then the timeouts. A timeout is set only when it is non-negative,
     * so the -1 that HttpRequest starts with leaves the connection's default. Returns without
     * doing anything on null arguments.
     */
    private static void applyRequestConfig(HttpRequest request, HttpURLConnection connection) {
        if (null == request || null == connection) return;
        /* 设置 HttpHeader */
        applyHeaders(request.getHeaders(), connection);
        /* 设置 connectTimeout */
        if (request.getConnectTimeout() >= 0) {
            connection.setConnectTimeout(request.getConnectTimeout());
        }
        /* 设置 readTimeout */
        if (request.getReadTimeout() >= 0) {
            connection.setReadTimeout(request.getReadTimeout());
        }
    }

    public static void applyHeaders(Map<String, String> headers, HttpURLConnection connection) {
        // An empty or null map, or a null connection, leaves the connection untouched.
        if (null == headers || headers.size() == 0 || null == connection) return;

        for (Map.Entry<String, String> header : headers.entrySet()) {
            // Skips entries whose key DigestUtil.isBlank rejects; values are passed on as they
            // are.
            if (!DigestUtil.isBlank(header.getKey())) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
    }
}
