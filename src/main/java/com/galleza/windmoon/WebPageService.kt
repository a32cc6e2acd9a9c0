package com.galleza.windmoon

import android.content.Context
import com.quavatro.ingkee.common.widget.webkit.InKeWebActivity
import com.quavatro.ingkee.mechanism.servicecenter.webservice.WebKitParam

/** Opens a web page in the app's web activity, under a title; needHeader sends the app's headers. */
fun interface WebPageService {
    fun open(context: Context, url: String, title: String, needHeader: Boolean)
}

/** The app's web page opener (the launcher's links open through it). */
object WebRouterHolder {
    @JvmStatic
    var router: WebPageService? = WebPageService { context, url, title, needHeader ->
        InKeWebActivity.openLink(context, WebKitParam(url, needHeader, title))
    }
}
