/*
 * Ties an Rx subscription to a view's lifetime: once targetView attaches, it either unsubscribes
 * at once if watchedView fails ViewHelper.isValid, or registers a ViewUnsubscribeListener that
 * unsubscribes when watchedView detaches.
 */
package com.quavatro.ingkee.common.widget.webkit

import android.view.View
import com.galleza.windmoon.Tracer
import com.galleza.windmoon.ViewHelper
import rx.Subscription

class SubscriptionAttachListener(
        private val targetView: View,
        private val watchedView: View,
        val subscription: Subscription) : View.OnAttachStateChangeListener {
    override fun onViewDetachedFromWindow(view: View) {
        Tracer.enter(2410)
        Tracer.exit(2410)
    }

    override fun onViewAttachedToWindow(view: View) {
        Tracer.enter(2408)
        // Removing itself makes this one-shot, so later attaches of targetView do nothing.
        targetView.removeOnAttachStateChangeListener(this)
        if (!ViewHelper.isValid(watchedView)) {
            subscription.unsubscribe()
        } else {
            watchedView.addOnAttachStateChangeListener(ViewUnsubscribeListener(watchedView, this))
        }
        Tracer.exit(2408)
    }
}
