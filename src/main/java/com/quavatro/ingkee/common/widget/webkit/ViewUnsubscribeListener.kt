/*
 * Second stage of SubscriptionAttachListener: registered on the watched view, it does nothing on
 * attach and, on the first detach, removes itself and unsubscribes the owner's subscription.
 */
package com.quavatro.ingkee.common.widget.webkit

import android.view.View
import com.galleza.windmoon.Tracer

class ViewUnsubscribeListener(private val hostView: View, private val owner: SubscriptionAttachListener) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(view: View) {
        Tracer.enter(2557)
        Tracer.exit(2557)
    }

    override fun onViewDetachedFromWindow(view: View) {
        Tracer.enter(2558)
        hostView.removeOnAttachStateChangeListener(this@ViewUnsubscribeListener)
        owner.subscription.unsubscribe()
        Tracer.exit(2558)
    }
}
