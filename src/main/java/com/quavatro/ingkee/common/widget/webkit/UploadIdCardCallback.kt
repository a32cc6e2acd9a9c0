/*
 * Callback taking a code and bundle that ignores both and sends an UploadIdCardResp response to
 * the held web view.
 */
package com.quavatro.ingkee.common.widget.webkit

import android.os.Bundle
import com.galleza.windmoon.Tracer

internal class UploadIdCardCallback(private val webView: InKeWebView) : (Int,Bundle) -> Unit {
    override fun invoke(p1: Int, p2: Bundle) {
        Tracer.enter(2537)
        val idCardResp = SoulmatchJavaScript.UploadIdCardResp()
        idCardResp.response(webView)
        Tracer.exit(2537)
    }
}
