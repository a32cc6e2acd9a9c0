package com.galleza.windmoon

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import rx.subscriptions.CompositeSubscription

/**
 * A LiveData fed by Rx streams (see RxToLiveData). The streams in [subscriptions] are released once
 * its last observer is gone, e.g. when the observing lifecycle is destroyed.
 */
open class RxLiveData<T> : MutableLiveData<T>() {

    val subscriptions = CompositeSubscription()

    /** Ends the streams feeding this live data; its observers keep the last value. */
    fun clearSubscriptions() = subscriptions.clear()

    override fun removeObserver(observer: Observer<in T>) {
        super.removeObserver(observer)
        if (!hasObservers()) subscriptions.clear()
    }

    companion object FACTORY {
        /** One fed by no stream, for callers that cannot subscribe; it never gets a value. */
        fun <T> getSubscriptions(): RxLiveData<T> = RxLiveData()
    }
}
