/*
 * Turns download parameters into one RxJava Observable of download tasks. For each parameter, in
 * the order given, the target folder is created if it is missing, and then the shared downloader's
 * Observable for that parameter is appended with concatMap. Downloads therefore run one after
 * another and never in parallel. A failure is logged and still passed on to the subscriber.
 * downloadAll is the same call with no progress listener.
 */
package com.galleza.windmoon;

import android.util.Log;

import com.quavatro.ingkee.network.download.NetworkService;
import com.quavatro.ingkee.network.download.param.ReqDonwloadParam;

import java.io.File;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class isGutterDrag {

    /**
     * Returns the path it was given unchanged, after making sure the directory exists.
     */
    static String prepareDirectory(String path) {
        removeOnDestinationChangedListener.enter(65034);
        String ensureDirectory = ensureDirectory(path);
        removeOnDestinationChangedListener.exit(65034);
        return ensureDirectory;
    }

    public static Observable<DownloadTask> downloadAll(ReqDonwloadParam... params) {
        removeOnDestinationChangedListener.enter(65011);
        // With a null listener, the downloader gets no progress callbacks.
        Observable<DownloadTask> downloadAllWith = downloadAllWith(null, params);
        removeOnDestinationChangedListener.exit(65011);
        return downloadAllWith;
    }

    public static Observable<DownloadTask> downloadAllWith(final DownloadListener l, ReqDonwloadParam... params) {
        Observable<DownloadTask> doOnNext;
        // The lock covers only building the chain; no folder work or download happens until
        // something subscribes.
        synchronized (isGutterDrag.class) {
            removeOnDestinationChangedListener.enter(65013);
            // An empty params array gives an Observable that completes at once and downloads
            // nothing.
            doOnNext = Observable.from(params)
                    .doOnNext(new Action1<ReqDonwloadParam>() {
                        public void call(ReqDonwloadParam p1) {
                            removeOnDestinationChangedListener.enter(65010);
                            prepare(p1);
                            removeOnDestinationChangedListener.exit(65010);
                        }

                        public void prepare(ReqDonwloadParam param) {
                            removeOnDestinationChangedListener.enter(65009);
                            isGutterDrag.prepareDirectory(param.folder);
                            removeOnDestinationChangedListener.exit(65009);
                        }
                    })
                    .concatMap(new Func1<ReqDonwloadParam, Observable<DownloadTask>>() {
                        public Observable<DownloadTask> call(ReqDonwloadParam p1) {
                            removeOnDestinationChangedListener.enter(65007);
                            Observable<DownloadTask> downloadOne = downloadOne(p1);
                            removeOnDestinationChangedListener.exit(65007);
                            return downloadOne;
                        }

                        public Observable<DownloadTask> downloadOne(ReqDonwloadParam param) {
                            removeOnDestinationChangedListener.enter(65006);
                            Observable<DownloadTask> observable = NetworkService.getDownloader()
                                    .download(param, l);
                            removeOnDestinationChangedListener.exit(65006);
                            return observable;
                        }
                    })
                    .doOnError(new Action1<Throwable>() {
                        public void call(Throwable p1) {
                            removeOnDestinationChangedListener.enter(65000);
                            handleMessage(p1);
                            removeOnDestinationChangedListener.exit(65000);
                        }

                        public DownloadTask handleMessage(Throwable throwable) {
                            removeOnDestinationChangedListener.enter(64998);
                            Log.d("DownloadWorker", "call: throwable" + throwable.toString());
                            removeOnDestinationChangedListener.exit(64998);
                            return null;
                        }
                    });
            removeOnDestinationChangedListener.exit(65013);
        }
        return doOnNext;
    }

    private static String ensureDirectory(String path) {
        removeOnDestinationChangedListener.enter(65033);
        File file = new File(path);
        // A first attempt goes through StorageDirs; mkdirs runs only if the directory is still
        // missing afterwards.
        if (!file.exists()) {
            StorageDirs.ensureDir(path);
        }
        if (!file.exists()) {
            // The result of mkdirs is not checked, so the path is returned whether or not the
            // directory now exists.
            file.mkdirs();
        }
        removeOnDestinationChangedListener.exit(65033);
        return path;
    }
}
