/*
 * A download moves through these states: onPreExecute marks the task waiting (1) and reports it,
 * and doInBackground marks it downloading (2), saves it and builds a request. That request asks
 * for the rest of the file when bytes are already on disk. copy then streams the body into the
 * file until the stream ends, pause() sets the flag or the task is cancelled. finish or stop
 * records the outcome. Every report is a message with what 0 that carries a DownloadInfo to the
 * handler. Only persistAndReport also writes the task's row.
 */
package com.galleza.windmoon;

import android.os.SystemClock;

import com.quavatro.ingkee.network.download.DownloadDBManager;
import com.quavatro.ingkee.network.http.HttpHeaders;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches one task's file over HTTP with the app's OkHttp client, going on from the bytes already
 * on disk, and reports each state through the manager's DownloadUIHandler to the task's listener
 * on the main thread. A silent runner reports no progress in between. A pause stops it, keeping
 * the part file; resume starts a new runner that goes on from there.
 */
public class DownloadRunner extends BackgroundTask<Void, DownloadTask, DownloadTask> {
    /**
     * Minimum gap between speed updates and in-flight reports.
     */
    private static final long REPORT_INTERVAL_MS = 300;

    private final DownloadTask task;
    private final DownloadUIHandler handler;
    private final boolean silent;
    /**
     * Set by pause and resume from outside the run and read by the copy loop between chunks.
     * volatile makes the change visible without a lock.
     */
    private volatile boolean paused;

    public DownloadRunner(DownloadTask task, DownloadUIHandler handler, boolean silent, DownloadListener listener) {
        this.task = task;
        this.handler = handler;
        this.silent = silent;
        // The listener is kept on the task rather than the runner, so resume can pass it on
        // through task.getListener().
        task.setListener(listener);
    }

    @Override
    protected void onPreExecute() {
        // Waiting is only reported, not saved to the database.
        task.setStatus(1);
        report(null, null);
    }

    @Override
    protected DownloadTask doInBackground(Void... params) {
        // A pause that arrives before the background step starts ends the run as paused, with no
        // request made.
        if (paused) {
            stop(3, null, null);
            return task;
        }
        task.setStatus(2);
        task.setSpeed(0);
        persistAndReport(null, null);
        File file = new File(task.getFilePath());
        // A missing path or a directory counts as 0 bytes, so the download starts from the
        // beginning.
        long start = file.isFile() ? file.length() : 0;
        DownloadRequest request = task.getRequest();
        Request.Builder builder = requestParentDisallowInterceptTouchEvent.toRequestBuilder(
                request != null ? request.getHeaders() : new HttpHeaders()).url(task.getUrl());
        // For example, 1000 bytes on disk asks for "bytes=1000-", the rest of the file.
        if (start > 0) {
            builder.header("Range", "bytes=" + start + "-");
        }
        try (Response response = HttpClientManager.getClient().newCall(builder.build()).execute()) {
            // The part file already holds the whole file.
            if (response.code() == 416 && start > 0) {
                // A 416 for a range that starts past 0 is taken to mean the bytes on disk are the
                // whole file, so their length becomes the total.
                finish(start);
                return task;
            }
            if (!response.isSuccessful()) {
                stop(5, "HTTP " + response.code(), new IOException("HTTP " + response.code() + " for " + task.getUrl()));
                return task;
            }
            // Any success other than 206 means the range was not honoured and the body is the
            // whole file, so writing restarts at byte 0.
            if (response.code() != 206) {
                start = 0;
            }
            ResponseBody body = response.body();
            long length = body.contentLength();
            // An unknown length stays -1. Otherwise the total is the bytes held plus the body, for
            // example 1000 + 4000 = 5000.
            task.setTotalSize(length < 0 ? -1 : start + length);
            long done = copy(body.byteStream(), file, start);
            // copy also returns early on pause or cancel, so this check tells a stopped loop from
            // a stream that ended.
            if (paused || isCancelled()) {
                stop(3, null, null);
            } else {
                finish(done);
            }
        } catch (Exception e) {
            // Any failure, including a write error in copy, ends as status 5, using the
            // exception's text or, failing that, its toString.
            stop(5, e.getMessage() != null ? e.getMessage() : e.toString(), e);
        }
        return task;
    }

    private long copy(InputStream in, File file, long start) throws IOException {
        File folder = file.getParentFile();
        if (folder != null && !folder.exists()) {
            folder.mkdirs();
        }
        long done = start;
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // Truncating to start drops any bytes past it, so a restart from 0 leaves no old tail
            // behind.
            out.setLength(start);
            out.seek(start);
            byte[] buffer = new byte[8192];
            long lastTime = SystemClock.elapsedRealtime();
            long lastDone = done;
            int read;
            // Pause and cancel are checked before each read of up to 8192 bytes, so a stop takes
            // effect within one chunk.
            while (!paused && !isCancelled() && (read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                task.setCurrentSize(done);
                // With an unknown total, progress keeps whatever value it had.
                if (task.getTotalSize() > 0) {
                    task.setProgress((float) done / task.getTotalSize());
                }
                long now = SystemClock.elapsedRealtime();
                if (now - lastTime >= REPORT_INTERVAL_MS) {
                    // For example, 65536 bytes in 300 ms gives 65536 * 1000 / 300 = 218453 bytes
                    // per second.
                    task.setSpeed((done - lastDone) * 1000 / (now - lastTime));
                    lastTime = now;
                    lastDone = done;
                    // A silent run still updates the task's sizes and speed but sends nothing
                    // until the run ends.
                    if (!silent) {
                        report(null, null);
                    }
                }
            }
        }
        return done;
    }

    private void finish(long length) {
        task.setTotalSize(length);
        task.setCurrentSize(length);
        task.setProgress(1f);
        task.setSpeed(0);
        task.setStatus(4);
        persistAndReport(task.getFilePath(), null);
    }

    private void stop(int status, String message, Exception e) {
        task.setSpeed(0);
        task.setStatus(status);
        persistAndReport(message, e);
    }

    private void persistAndReport(String path, Exception e) {
        // replace returns the row id, which goes into info.id when positive. task.id itself is not
        // updated.
        long row = DownloadDBManager.INSTANCE.replace(task);
        DownloadUIHandler.DownloadInfo info = newInfo(path, e);
        if (row > 0) {
            info.id = (int) row;
        }
        // info.task is this same task object, so the receiver sees the task's fields as they stand
        // when it reads them.
        handler.obtainMessage(0, info).sendToTarget();
    }

    private void report(String path, Exception e) {
        handler.obtainMessage(0, newInfo(path, e)).sendToTarget();
    }

    private DownloadUIHandler.DownloadInfo newInfo(String path, Exception e) {
        DownloadUIHandler.DownloadInfo info = new DownloadUIHandler.DownloadInfo();
        info.task = task;
        info.id = task.getId();
        info.path = path;
        info.error = e;
        return info;
    }

    /** Stops the download at the next chunk; the part file stays. */
    public void pause() {
        paused = true;
    }

    /** Goes on with a paused download: a new runner from the part file. */
    public void resume() {
        // Unless the task is paused (3), the current run has not stopped, so clearing the flag
        // lets it carry on. Otherwise a new runner picks up from the part file.
        if (task.getStatus() != 3) {
            paused = false;
            return;
        }
        DownloadRunner next = new DownloadRunner(task, handler, silent, task.getListener());
        task.setRunner(next);
        next.executeOnExecutor(new DownloadThreadPoolHolder().getThreadPool());
    }
}
