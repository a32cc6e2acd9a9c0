/*
 * When invoked with the result map, it clears the global ZmxyUriHandler callback and then sends
 * the map to the web view.
 */
package com.quavatro.ingkee.common.widget.webkit

import com.galleza.windmoon.ZmxyUriHandler

/**芝麻信用认证结果回调*/
internal class ZmxyActionCallback(private val webView: InKeWebView) : (Map<String, String>) -> Unit by  ({ dict: Map<String, String> ->
    ZmxyUriHandler.setCallback(null)
    SoulmatchJavaScript.ZMXYResp(data = dict).response(webView)
})
