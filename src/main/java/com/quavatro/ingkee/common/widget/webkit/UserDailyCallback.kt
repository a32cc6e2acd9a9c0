/*
 * No-argument callback that, when invoked or through reload, builds a UserDailyResp and sends its
 * response to the held web view.
 */
package com.quavatro.ingkee.common.widget.webkit

import com.galleza.windmoon.Tracer

internal class UserDailyCallback(private val webView: InKeWebView) : () -> Unit {
    override fun invoke() {
        Tracer.enter(2372)
        reload()
        Tracer.exit(2372)
    }

    fun reload() {
        Tracer.enter(2374)
        val dailyResp = SoulmatchJavaScript.UserDailyResp()
        dailyResp.response(webView)
        Tracer.exit(2374)
    }
}
