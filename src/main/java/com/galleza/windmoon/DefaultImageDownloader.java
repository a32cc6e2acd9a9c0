/*
 * Caches remote images as files and hands back their local paths. onComplete settles invalid input
 * and cache hits at once, on the calling thread. Otherwise download runs on the RxExecutors.Io
 * pool and its outcome is posted back through mainHandler. download streams the body into a .part
 * file and renames it to the final name only after the copy ends.
 */
package com.galleza.windmoon;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quavatro.ingkee.base.utils.rx.RxExecutors;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The share images' default downloader: fetches the url into rootPath (file named by the url's
 * hash code), reusing a file already there. Callbacks run on the main thread; onCancel tells that
 * a download starts.
 */
public class DefaultImageDownloader implements ImageDownloader {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onComplete(final String url, String rootPath, final AuthCallback callback) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(rootPath)) {
            callback.onError(url);
            return;
        }
        // String.valueOf keeps the sign, so a negative hash code gives a name such as -42.
        final File file = new File(rootPath, String.valueOf(url.hashCode()));
        // An existing file counts as complete because only a finished .part file is renamed into
        // place.
        if (file.exists()) {
            callback.onSuccess(file.getAbsolutePath());
            return;
        }
        callback.onCancel();
        RxExecutors.Io.execute(new Runnable() {
            @Override
            public void run() {
                final boolean ok = download(url, file);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callback.onSuccess(file.getAbsolutePath());
                        } else {
                            callback.onError(url);
                        }
                    }
                });
            }
        });
    }

    private static boolean download(String url, File file) {
        File dir = file.getParentFile();
        // A missing cache directory is created, and failing to create it fails the download.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File part = new File(file.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Any status but 200, such as 404, fails without reading the body; the finally block
            // still disconnects.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // Both streams close before the rename, so the whole file is written when it gets its
            // final name.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return part.renameTo(file);
        } catch (Exception e) {
            // Any failure while connecting, reading or writing deletes the partial file.
            part.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
