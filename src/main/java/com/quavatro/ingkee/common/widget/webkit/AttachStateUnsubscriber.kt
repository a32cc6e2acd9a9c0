/*
 * Ties an Rx subscription to a view's lifetime: on detach, it removes itself from hostView and
 * unsubscribes.
 */
package com.quavatro.ingkee.common.widget.webkit

import android.view.View
import rx.Subscription

class AttachStateUnsubscriber(private val hostView: View, private val anchorView: View, private val subscription: Subscription) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {}

    override fun onViewDetachedFromWindow(v: View) {
        // This only unregisters correctly if the listener was added to hostView.
        hostView.removeOnAttachStateChangeListener(this)
        subscription.unsubscribe()
    }
}
