/*
 * Probes a download URL with a GET request and reports once through ConnectListener. It learns
 * whether the server answers 200, how long the content is, and whether it advertises byte ranges.
 * The url list holds only the constructor's URL, so the loop makes one request. Another thread can
 * call cancel to disconnect the request in progress, which is published through the volatile
 * activeConn; isRunning tells whether a probe is under way.
 */
package cn.jpush.android.download2;

import cn.jpush.android.helper.Logger;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UrlConnectThread extends cn.jpush.android.utils.NamedTask {

    private final ConnectListener listener;
    private String currentUrl;

    private List<String> urls;
    private volatile boolean running;
    private volatile HttpURLConnection activeConn;

    public UrlConnectThread(String url, ConnectListener listener) {
        currentUrl = url;
        this.listener = listener;
        this.urls = new ArrayList<String>() {
            {
                add(url);
            }
        };
        threadName = "InAppConnectThread";
    }

    /**
     * A 200 adds its content length to fileSize and any other code stops the loop with onError.
     * getContentLength gives -1 when the length is unknown, so onConnected can receive -1.
     */
    @Override
    public void probeUrls() {
        running = true;
        HttpURLConnection conn = null;
        try {
            int fileSize = 0;
            boolean isRange = false;
            boolean isSuccess = false;
            int responseCode = 0;
            Iterator<String> iterator = this.urls.iterator();
            while (iterator.hasNext()) {
                currentUrl = iterator.next();

                URL url = new URL(currentUrl);
                conn = (HttpURLConnection) url.openConnection();
                activeConn = conn;
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(15 * 1000);
                conn.setReadTimeout(15 * 1000);

                responseCode = conn.getResponseCode();
                int contentLength = conn.getContentLength();

                if (responseCode == 200) {
                    isSuccess = true;
                    String acceptRange = conn.getHeaderField("Accept-Ranges");
                    // isRange is never reset, so one response advertising byte ranges marks the
                    // whole probe as ranged.
                    if ("bytes".equals(acceptRange)) {
                        isRange = true;
                    }
                    fileSize += contentLength;
                    Logger.d("InAppConnectThread", "downloadUrl: " + currentUrl + ", connect success, fileSize: " + fileSize + ", isSupportRange: " + isRange);
                } else {
                    isSuccess = false;
                    Logger.w("InAppConnectThread", "InAppConnectThread==>run()#####" + currentUrl + "*****server error: " + responseCode);
                    break;
                }
            }

            if (listener != null) {
                if (!isSuccess) {
                    listener.onError("server error: " + responseCode);
                } else {
                    listener.onConnected(isRange, fileSize);
                }
            }
        } catch (Throwable e) {
            Logger.w("InAppConnectThread", "connect url: " + currentUrl + ", exception: " + e.getMessage());
            running = false;
            if (listener != null) {
                listener.onError(e.getMessage());
            }
        } finally {
            // Cleared in finally so isRunning turns false and cancel no longer reaches a finished
            // connection.
            running = false;
            activeConn = null;
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Disconnecting from another thread usually makes the blocked connect or read throw, which the
     * catch block reports through onError.
     */
    public void cancel() {
        HttpURLConnection c = activeConn;
        if (c != null) {
            c.disconnect();
        }
    }

    /**
     * onError gets either the "server error" text with the status code or an exception message,
     * which may be null.
     */
    interface ConnectListener {

        void onError(String message);

        void onConnected(boolean isSupportRange, int totalLength);

    }
}
