/*
 * Ties a coroutine scope to a view's attachment: its context is cancelled when the view detaches,
 * or at once if the view is not attached when the scope is created.
 */
package com.galleza.windmoon

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

class ViewScope(
    private val view: View,
    override val coroutineContext: CoroutineContext
) : CoroutineScope, View.OnAttachStateChangeListener {

    init {
        Tracer.enter(25563);
        if (view.isAttachedCompat()) {
            view.addOnAttachStateChangeListener(this)
        } else {
            // An unattached view never gets the listener, so the scope is dead from the start.
            coroutineContext.cancel()
        }
        Tracer.exit(25563);
    }

    override fun onViewAttachedToWindow(v: View) {
    }

    override fun onViewDetachedFromWindow(v: View) {
        Tracer.enter(25562);
        coroutineContext.cancel()
        // Cancelling and then removing the listener ends the scope for good, because a later
        // re-attach does nothing.
        view.removeOnAttachStateChangeListener(this)
        Tracer.exit(25562);
    }
}
