/*
 * Gathers Rx subscriptions passed to watch into one CompositeSubscription and unsubscribes them in
 * onCleared, before the superclass cleanup runs.
 */
package com.quavatro.tenon.login.base

import androidx.lifecycle.ViewModel
import com.galleza.windmoon.MethodTracer
import com.quavatro.ingkee.base.utils.ProguardKeep
import rx.Subscription
import rx.subscriptions.CompositeSubscription

/**
 * Subscriptions passed to [watch] are released when the model is cleared.
 */
open class BaseViewModel : ViewModel(), ProguardKeep {
    private val composite: CompositeSubscription

    init {
        MethodTracer.enter(94387)
        composite = CompositeSubscription()
        MethodTracer.exit(94387)
    }

    fun watch(vararg subscription: Subscription) {
        MethodTracer.enter(94385)
        composite.addAll(*subscription)
        MethodTracer.exit(94385)
    }

    public override fun onCleared() {
        MethodTracer.enter(94386)
        // clear unsubscribes and removes every subscription, but the composite stays usable, so
        // later watch calls still register.
        composite.clear()
        super.onCleared()
        MethodTracer.exit(94386)
    }
}
