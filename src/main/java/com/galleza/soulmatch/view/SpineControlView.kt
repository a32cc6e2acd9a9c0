/*
 * Hosts a cocos Spine animation view inside a FrameLayout and ties its life to this view's
 * attachment and visibility. Being attached and shown arms a one-shot global layout listener. The
 * first layout pass after that builds a fresh SpineCocosView, copies the completion callback onto
 * it and replays the stored bundle path. Hiding the view tears the host down and clears its
 * children, so a later show builds a new one. Until a host exists, loadSpine only records the
 * bundle path.
 */
package com.galleza.soulmatch.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.galleza.windmoon.AppLog
import com.galleza.windmoon.LogFormatter
import com.galleza.windmoon.SpineView as SpineCocosView
import com.galleza.windmoon.ViewHelper
import com.tencent.bugly.crashreport.CrashReport
import org.cocos2dx.lib.SpineHeadEntity

class SpineControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * True from the moment the layout listener is armed until release, so repeated attach or
     * visibility events never add the listener twice.
     */
    private var spineInitialized = false
    private var spineHost: SpineCocosView? = null
    /**
     * Kept so recreateSpine can replay the last requested animation once a host exists.
     */
    private var bundlePath: String = ""

    /**
     * Forwarded to the current host at once and stored, so recreateSpine can hand it to each newly
     * built host.
     */
    var completeLis: ((key: String) -> Unit)? = null
        set(value) {
            spineHost?.setAnimCompleteListener(value)
            field = value
        }

    /**
     * Removed again as the first step of recreateSpine, so each arming rebuilds the host only once
     * and not on every later layout.
     */
    private val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            AppLog.info(LogFormatter.format("cocosSpineView OnGlobalLayoutListener"))
            this@SpineControlView.recreateSpine()
        }
    }

    /**
     * With no host yet, only the path is saved, and the first recreateSpine plays it without
     * effects.
     */
    fun loadSpine(bundlePath: String, effects: List<SpineHeadEntity>? = null) {
        this.bundlePath = bundlePath
        if (spineHost == null) return
        startSpine()
        // Lays the first child out over this view's measured size before playing the animation.
        if (childCount > 0) {
            getChildAt(0).layout(0, 0, measuredWidth, measuredHeight)
        }
        try {
            spineHost?.playAnimation(bundlePath, effects)
        } catch (e: Exception) {
            CrashReport.postCatchedException(Exception("cocosSpineView exitView", e))
        }
    }

    fun startSpine() {
        if (spineHost == null) return
        try {
            spineHost?.clearAnimation()
        } catch (e: Exception) {
            CrashReport.postCatchedException(Exception("cocosSpineView exitView", e))
        }
    }

    /**
     * State is reset even if exitView2 throws, so a later tryInitSpine can build a fresh host.
     */
    fun releaseSpine() {
        // No host was built yet, so only the pending listener and the flag are cleared.
        if (spineHost == null) {
            viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
            spineInitialized = false
            return
        }
        try {
            spineHost?.exitView2()
        } catch (e: Exception) {
            CrashReport.postCatchedException(Exception("cocosSpineView exitView", e))
        }
        // Reset after the try block, so a failing exitView2 still leaves the view ready for a
        // fresh tryInitSpine.
        spineHost = null
        spineInitialized = false
        removeAllViews()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        tryInitSpine()
    }

    /**
     * Any state other than VISIBLE, such as INVISIBLE or GONE, releases the host.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility != VISIBLE) {
            releaseSpine()
        } else {
            tryInitSpine()
        }
    }

    private fun tryInitSpine() {
        // All three must hold, so attaching while hidden waits for the later visibility change
        // before arming.
        if (!spineInitialized && isAttachedToWindow && isShown) {
            this.spineInitialized = true
            AppLog.info(LogFormatter.format("cocosSpineView tryInitSpine"))
            viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        }
    }

    private fun recreateSpine() {
        viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        // The old host is exited before its reference is replaced, so only the new host holds the
        // spine.
        spineHost?.apply {
            doExitView()
        }
        spineHost = null
        spineHost = SpineCocosView(context, this, ViewHelper.getScreenHeight(context))
        // The first child, when present, gets this view's measured height and is pinned to the
        // bottom.
        if (childCount > 0) {
            val lp = getChildAt(0).layoutParams as LayoutParams
            lp.height = this.measuredHeight
            lp.gravity = Gravity.BOTTOM
        }
        spineHost?.setAnimCompleteListener(completeLis)
        try {
            // Skipped when no path was loaded yet, so a bare rebuild shows nothing until loadSpine
            // is called.
            if (!bundlePath.isNullOrBlank()) spineHost?.playAnimation(bundlePath, null)
        } catch (e: Exception) {
            CrashReport.postCatchedException(Exception("cocosSpineView exitView", e))
        }
    }
}
