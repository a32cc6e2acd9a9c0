package com.quavatro.ingkee.network.http;

import android.util.Log;

import rx.Subscriber;

/**
 * Subscriber for requests whose result the caller does not need: it ignores the values and logs
 * an error with the caller's message, so an error never reaches RxJava's default handler.
 */
public class DefaultSubscriber<T> extends Subscriber<T> {
    private final String errorMessage;

    public DefaultSubscriber(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Log.e("DefaultSubscriber", errorMessage, e);
    }

    @Override
    public void onNext(T t) {
    }
}
