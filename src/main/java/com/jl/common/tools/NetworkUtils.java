/*
 * Sends HTTP requests through HttpURLConnection and reports the kind of active network. Every
 * public post and get variant, synchronous or on its own thread, funnels into request. request
 * builds the URL, writes any form body and reads a 2xx body. On failure it logs, then either hands
 * the call to NetworkSchedule or reports it through the callback. getNetworkType stands apart and
 * reads only the system ConnectivityManager.
 */
package com.jl.common.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.jl.common.enums.Network;
import com.jl.common.interfaces.NetworkCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The JLData SDK's HTTP calls: a form-encoded POST or a GET with the parameters as query. A call
 * returns whether the server answered 2xx; the callback gets the body or the failure. A failed
 * call that may be retried ({@code schedule}) goes to {@link NetworkSchedule} instead of the
 * callback, and the retries ({@code retrying}) report only their success.
 */
public final class NetworkUtils {
    /**
     * Used for both the connect and the read timeout, in milliseconds; hitting either throws
     * inside request and takes the failure path.
     */
    private static final int TIMEOUT_MS = 10000;

    private NetworkUtils() {
    }

    public static boolean post(String url, String params, NetworkCallback callback) {
        return post(url, params, callback, false, false);
    }

    public static boolean post(String url, String params, NetworkCallback callback, boolean retrying, boolean schedule) {
        return request("POST", url, params, callback, retrying, schedule);
    }

    public static boolean get(String url, String params, NetworkCallback callback) {
        return get(url, params, callback, false, false);
    }

    public static boolean get(String url, String params, NetworkCallback callback, boolean retrying, boolean schedule) {
        return request("GET", url, params, callback, retrying, schedule);
    }

    /**
     * Starts a fresh thread per call and returns at once, so the callback fires on that thread;
     * retrying is false here, so an unscheduled failure still reaches onFailure.
     */
    public static void postAsync(final String url, final String params, final NetworkCallback callback, final boolean schedule) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                post(url, params, callback, false, schedule);
            }
        }, "JLDataPost").start();
    }

    public static void getAsync(final String url, final String params, final NetworkCallback callback, final boolean schedule) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                get(url, params, callback, false, schedule);
            }
        }, "JLDataGet").start();
    }

    private static boolean request(String method, String url, String params, NetworkCallback callback, boolean retrying, boolean schedule) {
        // Stays -1 when no response code was read, for example on a malformed URL or a connect
        // timeout, and that -1 is what the log and onFailure receive.
        int status = -1;
        String error;
        HttpURLConnection connection = null;
        try {
            String target = "GET".equals(method) && !TextUtils.isEmpty(params) ? url + (url.contains("?") ? "&" : "?") + params : url;
            connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if ("POST".equals(method)) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                // A null params posts an empty body rather than throwing.
                out.write((params == null ? "" : params).getBytes("UTF-8"));
                out.close();
            }
            status = connection.getResponseCode();
            // Only 200 to 299 count as success; any other code falls through with the server's
            // reason phrase as the error.
            if (status >= 200 && status < 300) {
                byte[] body = read(connection.getInputStream());
                if (callback != null) {
                    // An exception thrown by onSuccess is caught below, so the call then logs as
                    // failed, returns false and may also reach onFailure or the schedule.
                    callback.onSuccess(status, body);
                }
                return true;
            }
            error = connection.getResponseMessage();
        } catch (Exception e) {
            error = e.toString();
        } finally {
            // Runs on every path, including the early success return, so the connection is
            // released before request returns.
            if (connection != null) {
                connection.disconnect();
            }
        }
        Logger.warning("JL_SDK", "Request %s failed: %d %s", url, status, error);
        // schedule wins over everything else: a scheduled call never reaches onFailure here, and a
        // retry (retrying true) that fails stays silent.
        if (schedule) {
            NetworkSchedule.add(url, params, method, callback);
        } else if (!retrying && callback != null) {
            callback.onFailure(status, error);
        }
        return false;
    }

    /**
     * Copies the stream in 4096-byte chunks until end of stream, then closes it; the whole body
     * ends up in memory.
     */
    private static byte[] read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** The active connection: "wifi", the mobile generation ("2G" to "5G") or "unknown". */
    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            // A missing manager, no active network, or one not yet connected all give UNKNOWN.
            if (info == null || !info.isConnected()) {
                return Network.UNKNOWN;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return Network.WIFI;
            }
            if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
                return Network.UNKNOWN;
            }
            // Each listed subtype maps to its generation; every other subtype, including values
            // not listed here, falls to MOBILE_3G.
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return Network.MOBILE_2G;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return Network.MOBILE_4G;
                case TelephonyManager.NETWORK_TYPE_NR:
                    return Network.MOBILE_5G;
                default:
                    return Network.MOBILE_3G;
            }
        } catch (SecurityException e) {
            return Network.UNKNOWN;
        }
    }
}
