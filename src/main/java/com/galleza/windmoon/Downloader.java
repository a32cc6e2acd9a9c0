package com.galleza.windmoon;

import com.quavatro.ingkee.network.download.param.ReqDonwloadParam;

import rx.Emitter;
import rx.Observable;

/**
 * Downloads as streams over the download manager, whose stored tasks it loads first. Each
 * download emits its task once, when it has finished or failed (see connectSuccess), then
 * completes.
 */
public class Downloader {
    private static volatile Downloader instance;

    private final DownloadTaskManager manager;

    public static Downloader getInstance() {
        if (instance == null) {
            synchronized (Downloader.class) {
                if (instance == null) {
                    instance = new Downloader();
                }
            }
        }
        return instance;
    }

    private Downloader() {
        manager = DownloadTaskManager.getInstance();
        manager.loadTasks();
    }

    /** The param's url into its folder under its file name; listener may be null. */
    @SuppressWarnings("unchecked")
    public Observable<DownloadTask> download(ReqDonwloadParam param, DownloadListener listener) {
        Observable<DownloadTask> task = Observable.create(new DownloadAction(manager, param, listener), Emitter.BackpressureMode.BUFFER);
        return task.take(1);
    }
}
