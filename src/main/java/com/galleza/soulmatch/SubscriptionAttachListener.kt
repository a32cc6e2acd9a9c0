/*
 * Ties an rx Subscription to two views. On an attach, this listener removes itself from
 * anchorView. It then unsubscribes at once if siblingView is not attached, or otherwise hands over
 * to a listener that unsubscribes when siblingView detaches.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.ViewAttachState
import rx.Subscription

internal class SubscriptionAttachListener(private val anchorView: View, private val siblingView: View, val subscription: Subscription) : View.OnAttachStateChangeListener {


    override fun onViewAttachedToWindow(v: View) {
        MethodTracer.enter(16518)
        // Dropping it from anchorView keeps later attaches from running this again.
        anchorView.removeOnAttachStateChangeListener(this)
        if (!ViewAttachState.isAttached(siblingView)) {
            subscription.unsubscribe()
            MethodTracer.exit(16518)
            return
        }
        siblingView.addOnAttachStateChangeListener(UnsubscribeOnDetachListener(siblingView, this))
        MethodTracer.exit(16518)
    }

    override fun onViewDetachedFromWindow(v: View) {
        MethodTracer.enter(16521)
        MethodTracer.exit(16521)
    }
}
