/*
 * Downloads one byte range of an APK URL into the entry's file over HttpURLConnection and reports
 * progress and outcome to a DownloadListener under the worker's index. run makes up to six
 * attempts, five seconds apart. A ranged attempt resumes from the last written byte; an unranged
 * one deletes the file and restarts from byte 0. Other threads steer the download through pause,
 * resume, cancel and cancelByError, which set volatile flags that run checks between chunks;
 * cancel and cancelByError also interrupt the thread that run recorded. isDownloading and isPaused
 * read the state that run sets.
 */
package cn.jpush.android.download2;

import cn.jpush.android.ad.IoUtils;
import cn.jpush.android.ad.NamedRunnable;
import cn.jpush.android.helper.Logger;

import com.galleza.windmoon.MethodTrace;

import java.io.Closeable;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadWorker extends NamedRunnable {

    private static final String TAG = "InAppDownloadThread";

    private static final int STATE_DOWNLOADING = 3;

    private static final int STATE_PAUSED = 4;

    private static final int STATE_CANCEL = 6;

    private static final int STATE_COMPLETED = 7;

    private static final int STATE_ERROR = 8;

    /**
     * Callbacks run on the worker thread. onProgress passes each chunk's length, not a running
     * total, and its boolean is false for chunks re-downloaded after a restart.
     */
    interface DownloadListener {

        void onProgress(int index, int progress, boolean isCululate);

        void onError(int index, String msg);

        void onPaused(int index);

        void onCancelled(int index);

        void onRetry(int index);

        void onCompleted(int index);
    }

    /**
     * Written only by run, so it lags the flags until run notices them.
     */
    private int state;

    private String downloadUrl;

    private String fileName;

    private String filePath;

    private int index;

    private int startPos;

    private int endPos;

    private volatile boolean paused;

    private volatile boolean cancelled;

    private DownloadListener listener;

    private boolean isUseRange;

    /**
     * Recorded when run starts so cancel and cancelByError can interrupt its sleeps; it is null
     * before then.
     */
    private volatile Thread workerThread;

    public DownloadWorker(InAppDownloadEntry entry, int index, int startPos, int endPos, DownloadListener listener) {
        MethodTrace.enter(70961);
        this.downloadUrl = entry.downloadUrl;
        this.index = index;
        this.startPos = startPos;
        this.endPos = endPos;
        this.fileName = entry.generateFileName();
        this.filePath = entry.getFilePath();
        this.listener = listener;
        // Range requests are sent only when the entry both wants and supports them; otherwise each
        // attempt fetches the whole file.
        this.isUseRange = entry.isUseRange && entry.isSupportRange;
        this.threadName = TAG;
        MethodTrace.exit(70961);
    }

    @Override
    public void run() {
        MethodTrace.enter(70964);
        workerThread = Thread.currentThread();
        int tryTimes = 0;
        int oldProgress = 0;

        // Next byte offset to request. It advances with every write, so a ranged retry asks only
        // for the rest: with startPos 0 and endPos 99999, a failure after 40960 bytes makes the
        // retry send bytes=40960-99999.
        int theStartPos = isUseRange ? startPos : 0;

        do {
            // Cleared while re-downloaded bytes are reported and set true again after each chunk.
            boolean updatedProgressTag = true;

            RandomAccessFile raf = null;
            InputStream is = null;
            HttpURLConnection conn = null;

            int statusCode;
            File apkFile = null;

            try {
                apkFile = new File(filePath);
                state = STATE_DOWNLOADING;

                try {
                    Logger.d(TAG, "start downloadUrl: " + downloadUrl);
                    URL url = new URL(downloadUrl);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(15 * 1000);
                    conn.setReadTimeout(15 * 1000);
                    conn.setRequestProperty("Connection", "Keep-Alive");
                    conn.setRequestProperty("Charset", "UTF-8");
                    conn.setRequestProperty("Accept-Encoding", "gzip, deflate");

                    if (isUseRange) {
                        conn.setRequestProperty("Range", "bytes=" + theStartPos + "-" + endPos);
                        Logger.v(TAG, "use range download, startPos: " + theStartPos + ", endPos: " + endPos);
                    }

                    conn.connect();
                    // rwd mode writes file content synchronously to the device on every write.
                    raf = new RandomAccessFile(apkFile, "rwd");
                    statusCode = conn.getResponseCode();
                    // a full response (no range, or range not honoured by the server) is written from the file start
                    raf.seek(statusCode == HttpURLConnection.HTTP_PARTIAL ? theStartPos : 0);
                    conn.getContentLength();

                    // 206 means the server honoured the range. In this loop, any of the three
                    // flags ends the run at once with onCancelled. The file is deleted unless the
                    // flag is pause, in which case the bytes written so far stay.
                    if (statusCode == HttpURLConnection.HTTP_PARTIAL) {

                        byte[] b = new byte[1024 * 10];
                        int len;
                        is = conn.getInputStream();
                        while ((len = is.read(b)) != -1) {
                            if (paused || cancelled || cancelledByError) {
                                Logger.w(TAG, "user interrupt apk download task");
                                if (!paused && apkFile.exists()) {
                                    apkFile.delete();
                                }
                                if (listener != null) {
                                    listener.onCancelled(index);
                                }
                                MethodTrace.exit(70964);
                                return;
                            }
                            raf.write(b, 0, len);
                            theStartPos += len;
                            if (listener != null) {
                                listener.onProgress(index, len, updatedProgressTag);
                            }
                        }
                    } else if (statusCode == HttpURLConnection.HTTP_OK) {

                        // A 200 response carries the whole body, written from offset 0.
                        byte[] b = new byte[1024 * 10];
                        int len;
                        is = conn.getInputStream();
                        while ((len = is.read(b)) != -1) {
                            if (cancelled || cancelledByError) {
                                Logger.w(TAG, "user interrupt apk download task");
                                if (apkFile.exists()) {
                                    apkFile.delete();
                                }
                                if (listener != null) {
                                    listener.onCancelled(index);
                                }
                                MethodTrace.exit(70964);
                                return;
                            }
                            raf.write(b, 0, len);
                            theStartPos += len;
                            // After an unranged restart, chunks below the offset reached before
                            // the failure are flagged false. For example, a failure at 50000 bytes
                            // sets oldProgress to 50000, and on the retry chunks report false
                            // until theStartPos reaches 50000.
                            if (tryTimes > 0 && theStartPos < oldProgress) {
                                updatedProgressTag = false;
                            }
                            if (listener != null) {
                                listener.onProgress(index, len, updatedProgressTag);
                            }
                            // Pause here keeps the connection open and polls every 30 ms. A cancel
                            // flag breaks the wait so the loop can reach its cancellation check,
                            // and an interrupt only cuts one sleep short.
                            while (paused) {
                                state = STATE_PAUSED;
                                try {
                                    Thread.sleep(30);
                                    if (cancelled || cancelledByError) {
                                        break;
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            updatedProgressTag = true;
                        }
                    } else {
                        // Any other status is final: onError is reported with no retry.
                        Logger.w(TAG, "download with server error, code: " + statusCode);
                        state = STATE_ERROR;
                        if (listener != null) {
                            listener.onError(index, "server error:" + statusCode);
                        }
                        MethodTrace.exit(70964);
                        return;
                    }

                    // a paused download goes on to the retry below, so that resume finds it running;
                    // every other state ends the task here
                    if (paused) {
                        Logger.d(TAG, "download thread -> pause");
                        state = STATE_PAUSED;
                        if (listener != null) {
                            listener.onPaused(index);
                        }
                    } else if (cancelled) {
                        Logger.d(TAG, "download thread -> cancel");
                        state = STATE_CANCEL;
                        if (listener != null) {
                            listener.onCancelled(index);
                        }
                        MethodTrace.exit(70964);
                        return;
                    } else if (cancelledByError) {
                        Logger.d(TAG, "download thread -> error");
                        state = STATE_ERROR;
                        if (listener != null) {
                            listener.onError(index, "cancel manually by error");
                        }
                        MethodTrace.exit(70964);
                        return;
                    } else {
                        Logger.d(TAG, "download thread -> completed");
                        state = STATE_COMPLETED;
                        if (listener != null) {
                            listener.onCompleted(index);
                        }
                        MethodTrace.exit(70964);
                        return;
                    }
                } catch (Throwable e) {
                    Logger.w(TAG, "download apk, url: " + downloadUrl + " failed, " + e.getMessage());
                    // An unranged attempt cannot resume, so the partial file is removed, the
                    // offset reached is kept in oldProgress for the progress flag, and the next
                    // attempt starts at 0. A ranged attempt keeps theStartPos and its bytes.
                    if (!isUseRange && apkFile.exists()) {
                        apkFile.delete();
                        oldProgress = theStartPos;
                        theStartPos = 0;
                    }
                    // Pause and every other failure fall through to the retry step; only cancel
                    // ends the run here.
                    if (paused) {
                        Logger.w(TAG, "user pause download task");
                        state = STATE_PAUSED;
                        if (listener != null) {
                            listener.onPaused(index);
                        }
                    } else if (cancelled) {
                        Logger.w(TAG, "user cancel download task");
                        state = STATE_CANCEL;
                        if (listener != null) {
                            listener.onCancelled(index);
                        }
                        MethodTrace.exit(70964);
                        return;
                    }
                } finally {
                    // Runs on every exit from the attempt, including the returns above, so each
                    // retry opens a fresh connection.
                    if (conn != null)
                        conn.disconnect();
                    if (is != null)
                        IoUtils.closeQuietly((Closeable) is);
                    if (raf != null)
                        IoUtils.closeQuietly(raf);
                }
            } catch (Exception e) {
                // Errors escaping the inner try, including those from its finally, are logged, and
                // the attempt is counted like a failure.
                Logger.d(TAG, "http client execute error:" + e.getMessage());
            } catch (AssertionError e) {
                Logger.e(TAG, "Catch AssertionError to avoid http close crash - " + e.toString());
            }

            // Allows five retries after the first attempt, six attempts in all: the sixth failure
            // finds tryTimes at 5 and reports onError. Each retry waits five seconds, then calls
            // onRetry before reconnecting.
            if (tryTimes < 5) {

                tryTimes++;
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    listener.onRetry(index);
                }
            } else {
                Logger.w(TAG, "try times: " + tryTimes + " download apk failed.");
                state = STATE_ERROR;
                if (listener != null) {
                    listener.onError(index, "try " + tryTimes + " times steal failed");
                }
                MethodTrace.exit(70964);
                return;
            }

        } while (true);
    }

    /**
     * Only sets the flag; run reacts at its next check between chunks or after the stream ends.
     */
    public void pause() {
        MethodTrace.enter(70965);
        Logger.d(TAG, "[pause], index: " + index);
        paused = true;
        MethodTrace.exit(70965);
    }

    /**
     * Clearing the flag lets a 200-response loop leave its 30 ms wait and go on over the same
     * connection; elsewhere run simply stops seeing the pause at its next check.
     */
    public void resume() {
        MethodTrace.enter(70966);
        Logger.d(TAG, "[resume], index: " + index);
        paused = false;
        MethodTrace.exit(70966);
    }

    /**
     * Sets the flag before interrupting, so a sleep woken by the interrupt already sees cancelled.
     * workerThread is read once into a local.
     */
    public void cancel() {
        MethodTrace.enter(70967);
        Logger.d(TAG, "[cancel], index: " + index);
        cancelled = true;
        Thread t = workerThread;
        if (t != null) t.interrupt();
        MethodTrace.exit(70967);
    }

    public boolean isDownloading() {
        return state == STATE_DOWNLOADING;
    }

    public boolean isPaused() {
        return state == STATE_PAUSED;
    }

    /**
     * Marks cancellation caused by an error elsewhere. The chunk loops treat it like cancel, while
     * the end-of-stream check reports it through onError.
     */
    private volatile boolean cancelledByError;

    public void cancelByError() {
        MethodTrace.enter(70968);
        Logger.d(TAG, "[cancelByError], index: " + index);
        cancelledByError = true;
        Thread t = workerThread;
        if (t != null) t.interrupt();
        MethodTrace.exit(70968);
    }

}
