/*
 * Downloads a voice file for a URL in the background and renames it into its per-URL cache
 * location, where isCached and later preload calls look for it. preload skips empty URLs, URLs
 * already cached, and calls made while the app is in the background. Otherwise it asks
 * DownloadNetUtil for the file, moves the result on an IO thread, and hands any error to a
 * DefaultSubscriber with a fixed label.
 */
package com.galleza.windmoon;

import android.text.TextUtils;

import com.quavatro.ingkee.network.download.NetworkService;
import com.quavatro.ingkee.network.http.DefaultSubscriber;

import java.io.File;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * A voice file counts as cached only when it exists at CachePaths.voiceFilePath(url), is a regular file
 * and is non-empty.
 */
public class VoicePreloadUtils {
    /**
     * 预加载语音
     */
    public static void preload(final String url) {
        MethodTracer.enter(1260);
        if (TextUtils.isEmpty(url)) {
            AppLog.info("VoicePreloadUtils:url为空，不缓存");
            MethodTracer.exit(1260);
            return;
        }
        /*
         * 判断是否已经存在缓存
         * 存在：跳过
         * 不存在：进行缓存
         * */
        if (!isCached(url)) {
            /*
             * 下载完成后，将语音文件重命名到缓存路径
             * */
            AppLog.info("VoicePreloadUtils:开始缓存=" + url);
            // The foreground check applies only when a download would start; an already cached URL
            // is reported as cached even in the background.
            if (!AppStateMonitor.INSTANCE.isAppInForeground()) {
                AppLog.info("VoicePreloadUtils:当前app处于后台状态，不进行缓存防止报错");
                MethodTracer.exit(1260);
                return;
            }

            // The main-thread task checks the foreground state again when it runs, since that can
            // change after the first check. The returned transfer manager is not kept here.
            AndroidSchedulers.mainThread().createWorker().schedule(() -> {
                MethodTracer.enter(1267);
                if (AppStateMonitor.INSTANCE.isAppInForeground()) {
                    NetworkService.getTransferManager();
                }
                MethodTracer.exit(1267);
            });

            // The file first lands in the shared download directory and is moved only after the
            // download emits its path. If the rename fails, the URL stays uncached and the next
            // preload downloads it again.
            DownloadNetUtil.INSTANCE.download(DownloadNetUtil.INSTANCE.getDownloadDir(), false, url)
                    .observeOn(Schedulers.io())
                    .doOnNext(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            MethodTracer.enter(1247);
                            saveCache(s);
                            MethodTracer.exit(1247);
                        }

                        public void saveCache(String oldPath) {
                            MethodTracer.enter(1245);
                            String newPath = CachePaths.voiceFilePath(url);
                            // The rename result is only logged; a failure is not passed to the
                            // subscriber.
                            boolean isSuccess = FileUtils.INSTANCE.renameFile(oldPath, newPath);
                            AppLog.info("VoicePreloadUtils:缓存完成,重命名是否成功=" + isSuccess + "，path=" + newPath);
                            MethodTracer.exit(1245);
                        }
                    })
                    .subscribe(new DefaultSubscriber<String>("VoicePreload error"));
        } else {
            AppLog.info("VoicePreloadUtils:已经存在缓存，不下载。path=" + getCachePath(url));
        }
        MethodTracer.exit(1260);
    }

    public static boolean isCached(String url) {
        MethodTracer.enter(1263);
        File targetFile = new File(CachePaths.voiceFilePath(url));
        // Example: a zero-length file at the cache path returns false, so preload downloads the
        // URL again.
        boolean exist = targetFile.exists() && targetFile.isFile() && targetFile.length() > 0;
        MethodTracer.exit(1263);
        return exist;
    }

    public static String getCachePath(String url) {
        MethodTracer.enter(1264);
        // Only computes the path; the file may not exist yet.
        String path = CachePaths.voiceFilePath(url);
        MethodTracer.exit(1264);
        return path;
    }
}
