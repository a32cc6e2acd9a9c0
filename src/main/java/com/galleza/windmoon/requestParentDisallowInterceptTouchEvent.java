/*
 * Static helpers for download work: adding encoded query parameters to a URL, copying a header map
 * into an OkHttp request builder, deleting a file, and resetting a DownloadTask's file and
 * counters.
 */
package com.galleza.windmoon;

import android.text.TextUtils;
import android.util.Log;

import com.quavatro.ingkee.network.http.HttpHeaders;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

public class requestParentDisallowInterceptTouchEvent {
    private static final String TAG;

    static {
        removeOnDestinationChangedListener.traceEnter(67454);
        // TAG is the class's simple name and is used for every log line below.
        TAG = requestParentDisallowInterceptTouchEvent.class.getSimpleName();
        removeOnDestinationChangedListener.traceExit(67454);
    }

    /**
     * For example, url "/p" with params {a: [1, 2]} builds "/p?a=1&a=2&", and the trailing '&' is
     * then removed. With an empty map, "/p?" loses its '?' and the input URL comes back unchanged.
     */
    public static String buildUrlWithParams(String url, Map<String, List<String>> params) {
        removeOnDestinationChangedListener.traceEnter(67445);
        String result;
        try {
            StringBuilder builder = new StringBuilder();
            builder.append(url);
            // A '?' or '&' at index 0 does not count, so "?x" still gets "?" appended.
            if ((url.indexOf('&') > 0) || (url.indexOf('?') > 0)) {
                builder.append("&");
            } else {
                builder.append("?");
            }
            for (Map.Entry<String, List<String>> entry : params.entrySet()) {
                for (String value : entry.getValue()) {
                    // Only values are encoded, as UTF-8 form encoding (a space becomes '+'). Keys
                    // are appended as given.
                    String encoded = URLEncoder.encode(value, "UTF-8");
                    builder.append(entry.getKey()).append("=").append(encoded).append("&");
                }
            }
            // drop the trailing separator
            builder.deleteCharAt(builder.length() - 1);
            result = builder.toString();
        } catch (UnsupportedEncodingException e) {
            // If encoding fails, the original url is returned without any parameters.
            Log.e(TAG, "createUrlFromParams: ", e);
            removeOnDestinationChangedListener.traceExit(67445);
            return url;
        }
        removeOnDestinationChangedListener.traceExit(67445);
        return result;
    }

    public static Request.Builder toRequestBuilder(HttpHeaders headers) {
        removeOnDestinationChangedListener.traceEnter(67446);
        Request.Builder builder = new Request.Builder();
        // An empty header map returns a bare builder, so no Headers object is built.
        if (headers.headersMap.isEmpty()) {
            removeOnDestinationChangedListener.traceExit(67446);
            return builder;
        }
        Headers.Builder headersBuilder = new Headers.Builder();
        try {
            for (Map.Entry<String, String> entry : headers.headersMap.entrySet()) {
                // OkHttp rejects invalid header names or values with an exception. That exception
                // ends the loop, and the headers added before it are still applied below.
                headersBuilder.add(entry.getKey(), entry.getValue());
            }
        } catch (Exception e) {
            Log.e(TAG, "appendHeaders: ", e);
        }
        builder.headers(headersBuilder.build());
        removeOnDestinationChangedListener.traceExit(67446);
        return builder;
    }

    public static boolean deleteFile(String path) {
        removeOnDestinationChangedListener.traceEnter(67451);
        // A null or empty path counts as already deleted and returns true.
        if (TextUtils.isEmpty(path)) {
            removeOnDestinationChangedListener.traceExit(67451);
            return true;
        }
        File file = new File(path);
        // A missing file also returns true.
        if (!file.exists()) {
            removeOnDestinationChangedListener.traceExit(67451);
            return true;
        }
        // move the file to a unique name before deleting it
        String absolutePath = file.getAbsolutePath();
        long now = System.currentTimeMillis();
        // For example, "/d/a.apk" at time 123 becomes "/d/a.apk123". If renameTo fails, the
        // renamed file does not exist, so delete returns false and the original file stays.
        File renamed = new File(absolutePath + now);
        file.renameTo(renamed);
        boolean deleted = renamed.delete();
        removeOnDestinationChangedListener.traceExit(67451);
        return deleted;
    }

    /**
     * A null task is ignored. The file deletion result is not checked, and the speed, progress and
     * sizes are zeroed whatever it returns.
     */
    public static void clearView(DownloadTask view) {
        removeOnDestinationChangedListener.traceEnter(67452);
        if (view != null) {
            deleteFile(view.getFilePath());
            view.setSpeed(0L);
            view.setProgress(0.0F);
            view.setCurrentSize(0L);
            view.setTotalSize(0L);
        }
        removeOnDestinationChangedListener.traceExit(67452);
    }
}
