/*
 * On invoke, subscribes CallStatusObserver to app state changes and registers LinkManager on the
 * default EventBus.
 */
package com.galleza.windmoon

import android.content.Context

object LinkManagerInitializer : (Context) -> Unit {
    override fun invoke(context: Context) {
        AppStateMonitor.appState().observeForever(CallStatusObserver)
        EventBus.getDefault().register(LinkManager)
    }
}
