/*
 * Turns an RxJava 1 Observable into an RxLiveData. An optional supplier posts a starting value
 * when subscription begins, and each emitted item is posted as it arrives. An error is reported to
 * CrashReport first and then answered by posting the current value again. The subscription is
 * added to the returned object's subscriptions.
 */
package com.galleza.windmoon

import rx.Observable
import rx.functions.Action0
import rx.functions.Action1
import rx.schedulers.Schedulers

import com.tencent.bugly.crashreport.CrashReport

object RxToLiveData {
    fun <T> toLiveData(observable: Observable<T>, supplier: (() -> T)?): RxLiveData<T> {
        return RxLiveData<T>().apply {
            // Operators above subscribeOn, including doOnSubscribe and therefore the supplier
            // call, run on the io scheduler; no observeOn follows, so items are posted from
            // whichever thread the source emits on.
            val subscription = observable.doOnSubscribe(SupplierAction(supplier, this))
                    .doOnError(ErrorReporter)
                    .subscribeOn(Schedulers.io())
                    .subscribe(SuccessValueAction(this), ErrorValueAction(this))
            subscriptions.add(subscription)
        }
    }

    private class SupplierAction<T>(private val supplier: (() -> T)?, private val rect: RxLiveData<T>): Action0 {
        override fun call() {
            // A null supplier, or a supplier that returns null, posts nothing.
            supplier?.invoke()?.also {
                rect.postValue(it)
            }
        }
    }

    private class ErrorValueAction<T>(private val rect: RxLiveData<T>): Action1<Throwable> {
        override fun call(t: Throwable?) {
            postCurrentValue(t)
        }

        private fun postCurrentValue(t: Throwable?) {
            // The throwable is ignored; whatever value is held, possibly null, is posted again.
            rect.postValue(rect.value)
        }
    }

    private object ErrorReporter: Action1<Throwable> {
        override fun call(t: Throwable?) {
            reportError(t)
        }

        private fun reportError(t: Throwable?) {
            CrashReport.postCatchedException(Exception("数据仓库rx<-转换->LiveData错误", t))
        }
    }

    private class SuccessValueAction<T>(private val rect: RxLiveData<T>): Action1<T> {
        override fun call(t: T) {
            rect.postValue(t)
        }
    }
}
