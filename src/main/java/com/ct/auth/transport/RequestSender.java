/*
 * Posts a request as JSON over HTTPS on a background thread and reports the outcome through a
 * callback. Each call submits a task to a new cached thread pool, so sendRequest returns at once
 * and the callback runs on the worker thread. The connection trusts only the certificates from
 * TrustStoreLoader, which SslSocketFactories wraps into a socket factory. A 200 response body goes
 * to onSuccess as a String, and any other status or exception goes to onFailure with a message.
 */
package com.ct.auth.transport;

import com.ct.auth.accesscode.ExceptionFormatter;
import com.ct.auth.communication.request.Request;
import com.galleza.windmoon.MethodTracer;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class RequestSender {

    public static void sendRequest(final String url, final Request request, final RequestCallback callback) {
        MethodTracer.enter(49990);
        Executors.newCachedThreadPool().submit(new Runnable() {
            {
                // 方法进出埋点
                MethodTracer.enter(49906);
                MethodTracer.exit(49906);
            }

            @Override
            public void run() {
                MethodTracer.enter(49907);
                request.getHeaderInfos().getCode();

                HttpsURLConnection conn = null;
                try {
                    // The cast needs an https URL: an http URL yields a plain HttpURLConnection,
                    // and the ClassCastException, like a malformed URL, ends up in onFailure
                    // through the catch below.
                    conn = (HttpsURLConnection) new URL(url).openConnection();
                    // 设置 SocketFactory，只信任内置证书
                    KeyStore trustStore = TrustStoreLoader.getTrustStore();
                    SSLSocketFactory sf = SslSocketFactories.createSslSocketFactory(trustStore);
                    conn.setSSLSocketFactory(sf);
                    // A connect over 10 s or a read stall over 30 s throws a timeout exception,
                    // which is reported through onFailure.
                    conn.setConnectTimeout(10000);//毫秒
                    conn.setReadTimeout(30000);
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Accept", "application/json");
                    conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");

                    String jsonString = request.toJsonString();
                    conn.setRequestProperty("User-Agent", "");

                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
                    writer.write(jsonString);
                    writer.flush();
                    writer.close();

                    // Only exactly 200 counts as success, so for example a 201 or 204 response
                    // takes the failure path with no body read.
                    if (conn.getResponseCode() == 200) {
                        InputStream is = conn.getInputStream();
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        byte[] buffer = new byte[1024];
                        int len = 0;
                        while ((len = is.read(buffer)) != -1) {
                            bos.write(buffer, 0, len);
                        }
                        is.close();
                        // ByteArrayOutputStream.toString decodes with the platform default
                        // charset, which is UTF-8 on Android.
                        String result = bos.toString();
                        callback.onSuccess((Object) result);
                        bos.close();
                    } else {
                        callback.onFailure("获取失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailure("获取失败异常Exception:" + ExceptionFormatter.stackTraceToString(e));
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    MethodTracer.exit(49907);
                }
            }

        });
        MethodTracer.exit(49990);
    }
}
