/*
 * Opens the web page named by a link's url query parameter, after cutting off a ts parameter and
 * optionally tagging the page with the link's from value.
 */
package com.galleza.windmoon

import android.content.Context
import android.net.Uri
import com.quavatro.ingkee.common.widget.webkit.InKeWebActivity
import com.quavatro.ingkee.mechanism.servicecenter.webservice.WebKitParam

/**
 * 处理 web
 */
class H5Route : Route() {
    override val pname: String
        get() = "web"
    override val isEnabled: Boolean
        get() = true

    override fun handle(
        context: Context,
        inkeUri: Uri,
        extras: Any?,
        flag: EventLiveData<Boolean>
    ) {
        Logger.debug("H5Route, uri = $inkeUri".formatLogMessage())
        val url = inkeUri.getQueryParameter("url").orEmpty()
        Logger.debug("H5Route, fragment = ${inkeUri.fragment}")
        val fragment = inkeUri.fragment.orEmpty()
        // The outer link's fragment is appended back onto the decoded url, because a # in the link
        // ends its query and would otherwise be lost.
        var h5UrlParam = if (fragment.isNotBlank()) "$url#$fragment" else url

        try {
            Logger.debug("H5Route, before, h5UrlParam = $h5UrlParam")
            if (h5UrlParam.contains("&ts=")) {
                val offsetTs = h5UrlParam.indexOf("&ts=")
                h5UrlParam = h5UrlParam.substring(0, offsetTs)
            }
            Logger.debug("H5Route, after, h5UrlParam = $h5UrlParam")
        } catch (e: Exception) {
            Logger.debug("H5Route, exception, msg = ${e.message}")
        }

        if (h5UrlParam.isNotBlank()) {
            val from = inkeUri.getQueryParameter("from").orEmpty()
            val param = WebKitParam(h5UrlParam, true)
            // from is appended only when it is present and the url contains no from= anywhere.
            // flag receives true even when the url was blank and no page was opened.
            if (!param.url.contains("from=") && from.isNotBlank()) {
                param.url = Uri.parse(param.url).buildUpon().appendQueryParameter("from", from).build().toString()
            }
            InKeWebActivity.openLinkNoLimit(context, param)
        }
        flag.postValue(true)
    }

    companion object
}
