/*
 * One-shot attach-state listener: attaching does nothing, and the first detach unregisters the
 * listener from attachedView and cancels the held Rx subscription.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.MethodRecorder
import rx.Subscription

// Drops the subscription once the view leaves the window.
class TimelinePostDialogAttachListener(
    private val attachedView: View,
    private val siblingView: View,
    private val subscription: Subscription
) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(view: View) {
        MethodRecorder.i(22751)
        MethodRecorder.o(22751)
    }

    override fun onViewDetachedFromWindow(view: View) {
        MethodRecorder.i(22753)
        // Unregistering first means later attach and detach cycles of the view do not call
        // unsubscribe again on the same subscription.
        attachedView.removeOnAttachStateChangeListener(this)
        subscription.unsubscribe()
        MethodRecorder.o(22753)
    }
}
