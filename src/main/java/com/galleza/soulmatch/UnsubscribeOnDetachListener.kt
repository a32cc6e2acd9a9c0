/*
 * Unsubscribes the subscription held by a SubscriptionAttachListener when siblingView detaches,
 * removing itself first so only that single detach acts. Attach events do nothing.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.MethodTracer

internal class UnsubscribeOnDetachListener(private val siblingView: View, private val listener: SubscriptionAttachListener) : View.OnAttachStateChangeListener {


    override fun onViewAttachedToWindow(v: View) {
        MethodTracer.enter(20384)
        MethodTracer.exit(20384)
    }

    override fun onViewDetachedFromWindow(v: View) {
        MethodTracer.enter(20385)
        siblingView.removeOnAttachStateChangeListener(this)
        listener.subscription.unsubscribe()
        MethodTracer.exit(20385)
    }
}
