/*
 * Ties a coroutine scope's lifetime to an Android View by cancelling the supplied context with a
 * CancellationException once the view leaves its window. If the view is attached at construction,
 * a listener waits for the detach. Otherwise a listener waits for the first attach, then either
 * installs the detach listener or, if the view is no longer attached by then, cancels at once.
 * Each listener removes itself from the view when its callback runs.
 */
package com.galleza.windmoon

import android.view.View
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

class ViewScope(view: View, override val coroutineContext: CoroutineContext) : CoroutineScope {

    init {
        log { "view=${view.isAttachedToWindow}" }
        if (view.isAttachedToWindow && !view.isAttachedToWindow) {
            coroutineContext.cancel(CancellationException("due to view detach.${view}"))
        } else {
            if (view.isAttachedToWindow) {
                view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                    }

                    override fun onViewDetachedFromWindow(v: View) {
                        view.removeOnAttachStateChangeListener(this)
                        // cancel acts on the context's Job, so coroutines launched from this scope
                        // stop; a context without a Job is left as it is.
                        coroutineContext.cancel(CancellationException("due to view detach.${view}"))
                    }
                })
            } else {
                view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                        view.removeOnAttachStateChangeListener(this)
                        // Re-checks attachment inside the attach callback before arming the detach
                        // listener.
                        if (view.isAttachedToWindow) {
                            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                                override fun onViewAttachedToWindow(v: View) {
                                }

                                override fun onViewDetachedFromWindow(v: View) {
                                    view.removeOnAttachStateChangeListener(this)
                                    coroutineContext.cancel(CancellationException("due to view detach.${view}"))
                                }
                            })
                        } else {
                            coroutineContext.cancel(CancellationException("due to view detach.${view}"))
                        }
                    }

                    override fun onViewDetachedFromWindow(v: View) {
                    }
                })
            }
        }
    }
}
