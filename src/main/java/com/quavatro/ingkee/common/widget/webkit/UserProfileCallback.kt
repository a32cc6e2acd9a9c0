/*
 * Callback taking a code and bundle, both unused, that logs a profile-response message and then
 * sends a UserProfileResp response to the held web view.
 */
package com.quavatro.ingkee.common.widget.webkit

import android.os.Bundle
import com.galleza.windmoon.Logger
import com.galleza.windmoon.Tracer
import com.galleza.windmoon.formatLogMessage

internal class UserProfileCallback(private val webView: InKeWebView) : (Int, Bundle) -> Unit {
    override fun invoke(p1: Int, p2: Bundle) {
        Tracer.enter(2435)
        Logger.log("profile response".formatLogMessage())
        val profileResp = SoulmatchJavaScript.UserProfileResp()
        profileResp.response(webView)
        Tracer.exit(2435)
    }
}
