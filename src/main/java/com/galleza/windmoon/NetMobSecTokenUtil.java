/*
 * Wraps TokenPool's callback-based token fetch in an RxJava Observable that emits a single string.
 * enableCollect switches WatchMan's senior collect status on at subscription, and the terminate
 * step switches it off again. The error steps log the failure and replace it with
 * emptyTokenOnError's result. The fetch is subscribed on the io scheduler and results arrive on
 * the Android main thread.
 */
package com.galleza.windmoon;

import com.netease.mobsec.WatchMan;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NetMobSecTokenUtil {

    /**
     * 获取token，3s超时；订阅时打开采集信息，成功后关闭采集信息，出错时返回空串
     */
    public static Observable<String> fetchToken() {
        KLog.methodIn(93922);
        // Operator order matters: timeout sits before doOnTerminate and onErrorReturn, so a fetch
        // with no callback within 3000 ms raises a TimeoutException that still switches collection
        // off, gets logged and becomes an empty string.
        Observable<String> cancel = Observable.create((Observable.OnSubscribe<String>) subscriber -> {
            KLog.methodIn(93928);
            TokenPool.INSTANCE.getToken(token -> {
                KLog.methodIn(93930);
                // onCompleted follows the single value, so the stream ends after one emission and
                // the timeout no longer applies.
                subscriber.onNext(token == null ? "" : token);
                subscriber.onCompleted();
                KLog.methodOut(93930);
                return null;
            });
            KLog.methodOut(93928);
        }).subscribeOn(Schedulers.io()).doOnSubscribe(NetMobSecTokenUtil::enableCollect)
                .timeout(3000L, TimeUnit.MILLISECONDS)
                .doOnTerminate(() -> {
                    KLog.methodIn(93925);
                    // Runs on completion and on error alike, so collection is never left switched
                    // on after the stream ends.
                    WatchMan.setSeniorCollectStatus(false);
                    KLog.methodOut(93925);
                })
                .doOnError(throwable -> {
                    KLog.methodIn(93924);
                    AppLog.INSTANCE.logTagged("NetMobSecTokenUtil", throwable.getMessage());
                    KLog.methodOut(93924);
                })
                .onErrorReturn(NetMobSecTokenUtil::emptyTokenOnError)
                .observeOn(AndroidSchedulers.mainThread());
        KLog.methodOut(93922);
        return cancel;
    }

    static void enableCollect() {
        KLog.methodIn(93926);
        WatchMan.setSeniorCollectStatus(true);
        KLog.methodOut(93926);
    }

    static String emptyTokenOnError(Throwable ignored) {
        // Because every error is mapped here, subscribers never receive onError.
        return "";
    }

}
