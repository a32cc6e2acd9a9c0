/*
 * Helpers that wrap work in RxJava 1 Observables, subscribing and observing on the computation
 * scheduler.
 */
package com.galleza.windmoon

import rx.Observable
import rx.Subscriber
import rx.schedulers.Schedulers

/**
 * Emits the single result of call and then completes. A thrown Exception becomes onError, and its
 * stack trace is printed.
 */
fun <T> fromCallable(call: () -> T): Observable<T> =
        Observable.create<T> {
            onSubscribe@ try {
                it.onNext(call())
                it.onCompleted()
            } catch (t: Exception) {
                it.onError(t)
            }
        }
        .doOnError { it.printStackTrace() }
        .subscribeOn(Schedulers.computation())
        .observeOn(Schedulers.computation())


/**
 * The caller signals the subscriber directly, and only a thrown Exception is turned into an error.
 */
fun <T> createObservable(call: (Subscriber<in T>) -> Unit) = Observable.create<T> {
    onSubscribe@ try {
        call(it)
    } catch (t: Exception) {
        it.onError(t)
        it.onCompleted()
    }
}.doOnError { it.printStackTrace() }.subscribeOn(Schedulers.computation())
        .observeOn(Schedulers.computation())
