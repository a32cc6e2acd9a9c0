/*
 * Shows a web page inside a bottom dialog, with a title bar whose title, close and right buttons
 * follow the page. The page address in webDecoration.title is loaded only once the enter animation
 * ends. After dismissal the web view is torn down and enterAnimationDone is reset, so the next
 * showing loads the page again. A WebPageCallbackAdapter relays page title and navigation events
 * to the bar, and the dialog itself serves as the page's JsApiDelegate for closing and for setting
 * the right button. Cancel requests step back through the web history before dismissing, whereas
 * the bar's back button closes at once.
 */
package com.galleza.soulmatch.view

import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.galleza.soulmatch.R
import com.galleza.windmoon.DialogInfo
import com.galleza.windmoon.InKeChromeClient
import com.galleza.windmoon.InKeWebViewClient
import com.galleza.windmoon.JsApiDelegate
import com.galleza.windmoon.RightButtonInfo
import com.galleza.windmoon.WebDialogConfig
import com.galleza.windmoon.WebPageCallbackAdapter
import com.galleza.windmoon.a11ySemantics
import com.galleza.windmoon.setupA11yClick
import com.galleza.windmoon.throttle
import com.quavatro.ingkee.common.widget.webkit.InKeWebView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * webDecoration supplies the page address (title), the bar text (label), whether the bar title
 * shows (isReady) and the dialog height (offset).
 */
class SoulmatchWebViewDialog(
    activity: FragmentActivity,
    private val webDecoration: WebDialogConfig,
    info: DialogInfo? = null
) : BottomBaseDialog(activity, info), JsApiDelegate {

    /**
     * Handed to both the web view client and the chrome client in setupContent, so page events
     * from either reach these two overrides.
     */
    private val webCallback = object : WebPageCallbackAdapter() {
        override fun onReceivedTitle(title: String?) {
            // A page title replaces the bar text only when the bar title is enabled; with isReady
            // false the TextView stays hidden and untouched.
            if (hasContentView() && webDecoration.isReady) {
                contentView().findViewById<TextView>(R.id.tvWebTitle)?.text = title
            }
        }

        override fun onShowCloseBtn() {
            contentView().findViewById<ImageView>(R.id.ivClose)?.let { close ->
                val webview = contentView().findViewById<InKeWebView>(R.id.webView)
                // The close icon appears only when there is history to go back through. On the
                // first page it is hidden, since the back button already closes the dialog.
                if (webview?.canGoBack() == true) {
                    if (!close.isShown) close.visibility = View.VISIBLE
                } else {
                    if (close.isShown) close.visibility = View.GONE
                }
            }
        }
    }

    override fun setupContent(layout: FrameLayout) {
        val contentView = View.inflate(getContext(), R.layout.dialog_web_activity_detail, layout).apply {
            findViewById<InKeWebView>(R.id.webView).apply {
                // act is passed with webCallback so both clients report to the adapter above; the
                // empty string is passed as given.
                webViewClient = InKeWebViewClient(act, webCallback, "")
                webChromeClient = InKeChromeClient(act, webCallback)
                setJsListener(this@SoulmatchWebViewDialog)
                isLongClickable = true
                setOnLongClickListener(WebViewLongClickListener())
            }
        }
        // The root gets full width and a fixed height of webDecoration.offset pixels. For example,
        // offset 1200 gives a sheet 1200 px tall, whatever the page needs.
        contentView.findViewById<ConstraintLayout>(R.id.webDialogRootLayout).layoutParams =
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, webDecoration.offset)
        // isReady false hides the bar title for good, because onReceivedTitle checks the same
        // flag.
        if (!webDecoration.isReady) {
            contentView.findViewById<TextView>(R.id.tvWebTitle)?.visibility = View.GONE
        } else {
            contentView.findViewById<TextView>(R.id.tvWebTitle)?.visibility = View.VISIBLE
            contentView.findViewById<TextView>(R.id.tvWebTitle)?.text = webDecoration.label
        }
        contentView.findViewById<ImageButton>(R.id.ivBack).apply {
            setupA11yClick(this)
            setOnClickListener(BackClickListener(this@SoulmatchWebViewDialog))
        }
    }

    // Consumes long presses on the web view without doing anything else.
    class WebViewLongClickListener : View.OnLongClickListener {
        override fun onLongClick(it: View): Boolean {
            GlobalScope.launch(Dispatchers.Main) {
            }.a11ySemantics(it)
            return true
        }
    }

    class BackClickListener(val dialog: SoulmatchWebViewDialog) : View.OnClickListener {
        override fun onClick(it: View) {
            // A click that throttle() flags is dropped before any coroutine starts.
            if (it.throttle()) return
            GlobalScope.launch(Dispatchers.Main) {
                dialog.jsClosePage()
            }.a11ySemantics(it)
        }
    }

    /**
     * Cancelling first pops one page of web history. Only when the web view cannot go back, or no
     * content view exists yet, does the base class decide whether to dismiss.
     */
    override fun dismissIfCancelable() {
        if (hasContentView()) {
            val webview = contentView().findViewById<InKeWebView>(R.id.webView)
            if (webview?.canGoBack() == true) {
                contentView().findViewById<InKeWebView>(R.id.webView)?.goBack()
                return
            }
        }
        super.dismissIfCancelable()
    }

    override fun useOverlayWindow(): Boolean = true

    /**
     * Called by the page through JsApiDelegate and by the bar's back button, so either path closes
     * the dialog without walking history.
     */
    override fun jsClosePage() {
        dismiss()
    }

    /** The page the dialog shows (its URL). */
    fun pageUrl(): String {
        return webDecoration.title
    }

    override fun setRightButton(info: RightButtonInfo) {
        // Type 1 shows the image button and type 0 shows the text button; any other value leaves
        // both unchanged. INVISIBLE keeps the hidden one's space in the layout.
        if (info.data.buttonImageType == 1) {
            contentView().findViewById<TextView>(R.id.tvRight)?.visibility = View.INVISIBLE
            contentView().findViewById<ImageButton>(R.id.ivRight)?.visibility = View.VISIBLE
            contentView().findViewById<ImageButton>(R.id.ivRight)?.apply {
                setupA11yClick(this)
                setOnClickListener(TitleRightClickListener(this@SoulmatchWebViewDialog))
            }
        } else if (info.data.buttonImageType == 0) {
            contentView().findViewById<ImageButton>(R.id.ivRight)?.visibility = View.INVISIBLE
            contentView().findViewById<TextView>(R.id.tvRight)?.visibility = View.VISIBLE
            contentView().findViewById<TextView>(R.id.tvRight)?.text = info.data.buttonText
            contentView().findViewById<TextView>(R.id.tvRight)?.apply {
                setupA11yClick(this)
                setOnClickListener(TextRightClickListener(this@SoulmatchWebViewDialog))
            }
        }

    }

    class TitleRightClickListener(val dialog: SoulmatchWebViewDialog) : View.OnClickListener {
        override fun onClick(it: View) {
            if (it.throttle()) return
            GlobalScope.launch(Dispatchers.Main) {
                // Sends the action to the page's sendInkeJsInfo function. TextRightClickListener
                // sends this same action, so the page cannot tell which button was used.
                dialog.contentView().findViewById<InKeWebView>(R.id.webView)?.loadUrl("javascript:sendInkeJsInfo('{\"action\":\"onTitleRightButtonClick\"}')")
            }.a11ySemantics(it)
        }
    }

    class TextRightClickListener(val dialog: SoulmatchWebViewDialog) : View.OnClickListener {
        override fun onClick(it: View) {
            if (it.throttle()) return
            GlobalScope.launch(Dispatchers.Main) {
                val webView = dialog.contentView().findViewById<InKeWebView>(R.id.webView)
                webView?.loadUrl("javascript:sendInkeJsInfo('{\"action\":\"onTitleRightButtonClick\"}')")
            }.a11ySemantics(it)
        }
    }

    override fun onEnterAnimationEnd() {
        // This guard makes the page load happen once per showing; the flag is cleared again in
        // superDismissAllowingStateLoss.
        if (enterAnimationDone) return
        if (hasContentView()) {
            contentView().findViewById<InKeWebView>(R.id.webView).loadUrl(webDecoration.title)
        }
        super.onEnterAnimationEnd()
    }

    override fun superDismissAllowingStateLoss() {
        super.superDismissAllowingStateLoss()
        // Resetting the flag after the base dismissal lets a later onEnterAnimationEnd load the
        // page afresh.
        enterAnimationDone = false
        if (hasContentView()) {
            // Release the web view's content and resources.
            contentView().findViewById<InKeWebView>(R.id.webView)?.apply {
                // Loading a blank page first stops the current page before history and state are
                // cleared.
                loadUrl("about:blank")
                clearAnimation()
                clearChildFocus(this)
                clearDisappearingChildren()
                clearFocus()
                clearFormData()
                clearHistory()
                clearMatches()
                if (Build.VERSION.SDK_INT != Build.VERSION_CODES.KITKAT) {
                    clearSslPreferences()
                }
                clearView()
                // destroy() comes last because the web view cannot be used after it, so every
                // clear call must run before.
                onPause()
                destroy()
            }
        }
    }
}
