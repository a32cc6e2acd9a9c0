package com.galleza.windmoon

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient
import java.lang.ref.WeakReference

/**
 * The app's WebViewClient: the page's loading start and end go to [callback]; links of the app's
 * own scheme open through the router instead of loading in the page.
 */
open class InKeWebViewClient(context: Context, callback: WebPageCallback?, sourceFrom: String) : WebViewClient() {
    private val contextRef = WeakReference(context)
    private val callbackRef = WeakReference(callback)

    /** Set before a page is loaded again (after a login): once it has loaded, the history behind it is dropped. */
    private var needClearHistory = false

    fun setNeedClearHistory(need: Boolean) {
        needClearHistory = need
    }

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        callbackRef.get()?.onStartLoading()
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        if (needClearHistory) {
            needClearHistory = false
            view.clearHistory()
        }
        callbackRef.get()?.run {
            onHideLoading()
            onShowCloseBtn()
        }
    }

    @Suppress("OverridingDeprecatedMember")
    override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
        if (url == null || !url.startsWith(AppSchemeConstants.SCHEME + "://")) return false
        (contextRef.get() as? Activity)?.let { RouterManager.navigate(it, url) }
        return true
    }
}

/** The web views' WebViewClient under the name the floating web view uses. */
typealias AppWebViewClient = InKeWebViewClient

/** The chrome client (titles, progress, file chooser) under the name the web dialog uses. */
typealias InKeChromeClient = AppWebChromeClient
