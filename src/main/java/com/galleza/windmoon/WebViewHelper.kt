/*
 * Drives one InKeWebView that shows a page for a peer, slides it in and out, and reloads it when a
 * matching progress-update push arrives. loadPeerPage records the peer id, resets the view, builds
 * the URL with that id and registers the ActivityProgressListener with MessageRouter.
 * unregisterListener removes that listener again. show and hide animate visibility, and the
 * isClosing flag stops a second hide from starting while the closing animation runs. The listener
 * reads peerId from its parent on each message, so it follows whichever peer was loaded last.
 */
package com.galleza.windmoon

import android.content.Context
import android.graphics.Color
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.galleza.soulmatch.R
import com.quavatro.ingkee.common.widget.webkit.InKeWebView
import com.quavatro.ingkee.mechanism.servicecenter.webservice.WebKitParam
import org.json.JSONObject

class WebViewHelper(webView: InKeWebView) {
    /**
     * True from the start of a hide animation until its end, so hide ignores calls made in
     * between.
     */
    private var isClosing = false
    var webView: InKeWebView = webView
        private set
    private val progressListener: ActivityProgressListener
    /**
     * Stays -1 until the first loadPeerPage. The progress listener compares each incoming peer_id
     * against it.
     */
    var peerId = -1
        private set

    init {
        MethodTrace.enter(25505)
        // The listener is built once per helper, so registering and unregistering always refer to
        // the same object.
        progressListener = ActivityProgressListener(this, webView)
        MethodTrace.exit(25505)
    }

    fun loadPeerPage(context: Context, url: String, peerId: Int, fromString: String) {
        MethodTrace.enter(25484)
        this.peerId = peerId
        resetWebView(context, webView)
        // The peer id gets into the URL in one of three ways: a {peerId} placeholder is replaced,
        // or else it is appended as a query parameter after ? or &. For peer 42, page becomes
        // page?peerId=42 and page?a=1 becomes page?a=1&peerId=42.
        val finalUrl = if (url.contains("{peerId}")) {
            url.replace("{peerId}", peerId.toString())
        } else {
            if (!url.contains("?")) {
                "$url?peerId=$peerId"
            } else {
                "${url}&peerId=$peerId"
            }
        }
        // fromString is appended unchanged after the peer id, with no separator added.
        val webUrlParam = WebKitParam(finalUrl + fromString, true)
        loadUrl(webUrlParam.url)
        // Subscribes to the user.activityprogressupdate push under s.m. The listener stays
        // registered until unregisterListener.
        MessageRouter.registerCallback("s.m", "user.activityprogressupdate", progressListener)
        MethodTrace.exit(25484)
    }

    fun unregisterListener() {
        MethodTrace.enter(25488)
        MessageRouter.unregisterCallback(progressListener)
        MethodTrace.exit(25488)
    }

    /**
     * Clears the previous page, history, child views and JS listener and installs fresh clients,
     * so nothing from the last peer's page carries over.
     */
    private fun resetWebView(context: Context, view: InKeWebView) {
        MethodTrace.enter(25492)
        view.clearView()
        view.clearHistory()
        view.removeAllViews()
        view.setJsListener(null)
        webView.setBackgroundColor(Color.TRANSPARENT)
        // setBackgroundColor leaves the view with a background drawable, so the alpha change that
        // follows has one to act on.
        val backgroundDrowable = webView.background
        backgroundDrowable.alpha = 0
        view.webViewClient = AppWebViewClient(context, null, "")
        view.webChromeClient = AppWebChromeClient(context, null)
        MethodTrace.exit(25492)
    }

    private fun loadUrl(url: String) {
        MethodTrace.enter(25493)
        XLogger.errorTagged("WebViewHelper WebView loadUrl:%s", url)
        webView.loadUrl(url)
        MethodTrace.exit(25493)
    }

    fun show(context: Context) {
        MethodTrace.enter(25496)
        val isVisible = webView.visibility == VISIBLE
        // Only a view that is not already visible is animated, so repeated show calls do not
        // restart the slide-in.
        if (!isVisible) {
            webView.visibility = VISIBLE
            webView.clearAnimation()
            val animation = AnimationUtils.loadAnimation(context, R.anim.top_to_current).apply {
                duration = 500
            }
            webView.animation = animation
            animation.start()
        }
        MethodTrace.exit(25496)
    }

    fun hide(context: Context) {
        MethodTrace.enter(25502)
        val isVisible = webView.visibility == VISIBLE
        // A hidden view or a slide-out already running makes this call do nothing.
        if (!isVisible || isClosing) {
            MethodTrace.exit(25502)
            return
        }
        isClosing = true
        webView.clearAnimation()
        val animation = AnimationUtils.loadAnimation(context, R.anim.current_to_top)
        animation.duration = 500
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(p0: Animation?) {

            }

            override fun onAnimationRepeat(p0: Animation?) {

            }

            // The view becomes GONE only when the slide-out ends, so it stays on screen during the
            // animation. Clearing isClosing here lets the next hide run.
            override fun onAnimationEnd(p0: Animation?) {
                MethodTrace.enter(25536)
                webView.visibility = GONE
                isClosing = false
                MethodTrace.exit(25536)
            }
        })
        webView.animation = animation
        animation.start()
        MethodTrace.exit(25502)
    }

    companion object {
        /** The helper of a new web view (InKeWebView's set-up makes one for each view). */
        @JvmStatic
        fun attach(webView: InKeWebView) = WebViewHelper(webView)
    }

    class ActivityProgressListener(private val parent: WebViewHelper,
                                   val webView: InKeWebView) : JsonEventCallback {

        override fun onResult(json: JSONObject?) {
            MethodTrace.enter(25311)
            XLogger.debug("onNewWebViewUpdateMsg():$json".formatLogMessage())
            if (json == null) {
                MethodTrace.exit(25311)
                return
            }
            // Messages arrive as an array under ms. Only entries of type
            // user.activityprogressupdate whose uid is the current user and whose peer_id is the
            // helper's current peer cause a reload.
            val messages = json.optJSONArray("ms")
            if (null != messages) {
                for (index in 0 until messages.length()) {
                    val messageObj = messages.optJSONObject(index)
                    val messageType = messageObj.optString("tp")
                    if (messageType != "user.activityprogressupdate") {
                        continue
                    }
                    // A missing uid or peer_id reads as -1.
                    val uId = messageObj.optInt("uid", -1)
                    val curPeerId = messageObj.optInt("peer_id", -1)
                    if (uId != UserManager.ins().uid || curPeerId != parent.peerId) {
                        continue
                    }
                    // Each matching entry launches its own reload, so two matching entries in one
                    // push reload the page twice.
                    launchMain {
                        MethodTrace.enter(25602)
                        MethodTrace.enter(25604)
                        webView.reload()
                        MethodTrace.exit(25604)
                        MethodTrace.exit(25602)
                    }

                }
            }
            MethodTrace.exit(25311)
        }
    }
}
