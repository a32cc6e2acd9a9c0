/*
 * Wraps an InKeWebView as a no-argument function that logs a reload message and reloads the view
 * when invoked.
 */
package com.quavatro.ingkee.common.widget.webkit

import com.galleza.windmoon.Logger
import com.galleza.windmoon.Tracer
import com.galleza.windmoon.formatLogMessage

internal class MysteryBoxReloadAction(private val webView: InKeWebView) : () -> Unit {
    override fun invoke() {
        Tracer.enter(2325)
        // Invoking the action and calling reload directly do the same work.
        reload()
        Tracer.exit(2325)
    }

    fun reload() {
        Tracer.enter(2328)
        Logger.log("blindBoxH5 reload".formatLogMessage())
        webView.reload()
        Tracer.exit(2328)
    }
}
