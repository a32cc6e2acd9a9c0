/*
 * Hosts a web view inflated from qixi_video_webview_layout and delegates page loading and listener
 * cleanup to a WebViewHelper wrapper. handleMessage loads a peer page, and detaching unregisters
 * the helper's listener.
 */
package com.galleza.soulmatch.link.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.galleza.soulmatch.R
import com.galleza.windmoon.WebViewHelper as VideoWebHelper
import com.quavatro.ingkee.common.widget.webkit.InKeWebView

/**
 * Only the two-argument constructor exists, so this view must be created with an AttributeSet, as
 * XML inflation does.
 */
class QiXiVideoView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    var contentView: View
    private val videoWebHelper: VideoWebHelper

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.qixi_video_webview_layout, this, true)
        val webView: InKeWebView = contentView.findViewById(R.id.VideoWebview)
        videoWebHelper = VideoWebHelper(webView)
    }

    fun handleMessage(url: String, rtype: Int) {
        // The fixed "&from=video" suffix is passed along with url and rtype.
        videoWebHelper.loadPeerPage(context, url, rtype, "&from=video")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        videoWebHelper.unregisterListener()
    }
}
