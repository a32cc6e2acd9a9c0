/*
 * Keeps every subscription passed to watch in one CompositeSubscription and unsubscribes them all
 * in onCleared, before the ViewModel's own cleanup.
 */
package com.galleza.soulmatch.base

import androidx.lifecycle.ViewModel
import com.quavatro.ingkee.base.utils.ProguardKeep
import rx.Subscription
import rx.subscriptions.CompositeSubscription

open class BaseViewModel : ViewModel(), ProguardKeep {
    private val composite = CompositeSubscription()

    fun watch(vararg subscription: Subscription) {
        composite.addAll(*subscription)
    }

    public override fun onCleared() {
        composite.clear()
        super.onCleared()
    }
}
