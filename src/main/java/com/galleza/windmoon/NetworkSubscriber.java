/*
 * RxJava Subscriber that ignores completion and, on error, logs the stack trace before calling the
 * subclass's handleError.
 */
package com.galleza.windmoon;

import android.util.Log;

import rx.Subscriber;

public abstract class NetworkSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Log.e("IKNetwork", Log.getStackTraceString(e));
        handleError();
    }

    protected abstract void handleError();
}
