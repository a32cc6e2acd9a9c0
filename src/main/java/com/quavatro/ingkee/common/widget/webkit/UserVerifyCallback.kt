/*
 * Logs a verify-response message and sends a UserVerifyResp response to the web view; the code and
 * data arguments are never read.
 */
package com.quavatro.ingkee.common.widget.webkit

import android.os.Bundle
import com.galleza.windmoon.Logger
import com.galleza.windmoon.Tracer
import com.galleza.windmoon.formatLogMessage

/**
 * 认证回调
 */
internal class UserVerifyCallback(val webView: InKeWebView) : (Int, Bundle) -> Unit {
    override fun invoke(code: Int, data: Bundle) {
        Tracer.enter(2397)
        Logger.log("verify response".formatLogMessage())
        val verifyResp = SoulmatchJavaScript.UserVerifyResp()
        verifyResp.response(webView)
        Tracer.exit(2397)
    }
}
