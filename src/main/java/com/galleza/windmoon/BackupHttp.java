/*
 * Each post opens its own HttpURLConnection, sends the whole body with a known length, then looks
 * at the status: 204 gives null, 200 gives the body read in 4 KB chunks, and any other status
 * throws IOException. Streams are closed and the connection disconnected in finally blocks, so
 * this happens on success and on every exception.
 */
package com.galleza.windmoon;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts an encoded long-connection packet to the HTTP backup address and returns the answer's
 * bytes (the packets the server sends back). Timeouts are the backup's connect and read settings.
 */
public final class BackupHttp {
    private BackupHttp() {
    }

    /** Null when the server answers without content; an error status throws. */
    public static byte[] post(String uri, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
        try {
            connection.setRequestMethod("POST");
            // The settings are multiplied by 1000 because the timeouts take milliseconds: a
            // setting of 10 gives 10000 ms, and 0 means no timeout at all.
            connection.setConnectTimeout(ConnTimeouts.saHttpConnectTimeout.getValue() * 1000);
            connection.setReadTimeout(ConnTimeouts.saHttpReadTimeout.getValue() * 1000);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            // Fixed-length mode sends Content-Length and streams the body without buffering it;
            // body must be non-null.
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                ConnUtils.closeQuietly(out);
            }
            // The request completes here; a network failure surfaces as IOException from this
            // call.
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_NO_CONTENT) {
                return null;
            }
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("http backup answered " + code);
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream answer = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                // read returns -1 only at end of stream; each pass copies just the bytes actually
                // read.
                while ((read = in.read(buffer)) != -1) {
                    answer.write(buffer, 0, read);
                }
                return answer.toByteArray();
            } finally {
                ConnUtils.closeQuietly(in);
            }
        } finally {
            connection.disconnect();
        }
    }
}
