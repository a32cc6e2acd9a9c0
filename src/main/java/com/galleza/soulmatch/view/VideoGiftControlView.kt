/*
 * Hosts a GiftPlayer that plays an MP4 gift video inside this FrameLayout, creating it only after
 * the view is attached and laid out. On attach, tryInitSpine registers a global-layout listener
 * once. The first layout callback removes that listener and calls createGiftView, which builds the
 * player with this view as parent, fits the first child to the measured height at the bottom,
 * copies the stored completion listener and plays any stored path. setMp4Path and completeLis
 * store their values, so they take effect whether called before or after the player exists.
 * destroy stops and drops the player and resets initialized, so a later attach sets everything up
 * again.
 */
package com.galleza.soulmatch.view

import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.galleza.windmoon.AppLog
import com.galleza.windmoon.AppUtils
import com.galleza.windmoon.GiftPlayer
import com.galleza.windmoon.MethodTrace

class VideoGiftControlView @JvmOverloads constructor(context: Context,
                                                     attrs: AttributeSet? = null,
                                                     defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Set once the layout listener is registered; it keeps tryInitSpine from adding the listener
     * twice until destroy clears it.
     */
    private var initialized = false
    private var spine: GiftPlayer? = null
    /**
     * Holds the last requested video, so createGiftView can start it when setMp4Path ran before
     * the player existed.
     */
    private var videoPath = ""

    init {
        MethodTrace.enter(5685)
        MethodTrace.exit(5685)
    }

    var completeLis: MediaPlayer.OnCompletionListener? = null
        set(value) {
            MethodTrace.enter(5666)

            // Forwarded to a live player now; the stored field covers a player that createGiftView
            // builds later.
            spine?.completeLis = value
            field = value

            MethodTrace.exit(5666)

        }

    fun setMp4Path(mp4Path: String) {
        MethodTrace.enter(5669)

        videoPath = mp4Path

        if (spine == null) {
            // Exit is logged before each early return so enter and exit calls stay paired.
            MethodTrace.exit(5669)
            return
        }

        // Stops the current video before the new path starts.
        release()

        if (childCount > 0) {
            // Stretches the first child to this view's full measured size before playback.
            val view = getChildAt(0)
                view.layout(0, 0, measuredWidth, measuredHeight)
        }

        spine?.play(videoPath)
        MethodTrace.exit(5669)
    }

    fun release() {
        MethodTrace.enter(5670)
        // With no player there is nothing to stop, so release does nothing.
        spine ?: run {
            MethodTrace.exit(5670)
            return
        }
        spine?.stopVideo()
        MethodTrace.exit(5670)
    }

    fun destroy() {
        MethodTrace.enter(5672)
        spine ?: run {
            // No player exists yet, but a listener may still be pending from tryInitSpine, so it
            // is removed here. When a player exists, createGiftView has already removed the
            // listener.
            viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
            initialized = false
            MethodTrace.exit(5672)
            return
        }
        spine?.stopVideo()
        spine = null
        // Resetting the flag means attaching again re-registers the listener and builds a fresh
        // player.
        initialized = false
        removeAllViews()
        MethodTrace.exit(5672)
    }

    override fun onAttachedToWindow() {
        MethodTrace.enter(5673)
        super.onAttachedToWindow()
        tryInitSpine()
        MethodTrace.exit(5673)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        MethodTrace.enter(5675)
        super.onVisibilityChanged(changedView, visibility)
        MethodTrace.exit(5675)
    }

    private fun tryInitSpine() {
        MethodTrace.enter(5677)
        // The listener needs the window's view tree, so nothing is set up until the view is
        // attached.
        if (initialized || !isAttachedToWindow) {
            MethodTrace.exit(5677)
            return
        }
        initialized = true
        AppLog.info(AppUtils.formatLogMessage("videoGiftView tryInitSpine"))
        viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        MethodTrace.exit(5677)
    }

    private fun createGiftView() {
        MethodTrace.enter(5682)
        // Removing the listener first keeps later layout passes from rebuilding the player, so it
        // is built once per init.
        viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        spine?.apply {
            stopVideo()
        }
        spine = GiftPlayer(context, this)
        if (childCount > 0) {
            val childAt = getChildAt(0)
            val layoutParams = childAt.layoutParams as FrameLayout.LayoutParams
            // The height comes from measuredHeight, which is valid here because a global layout
            // pass has already run.
            layoutParams.height = measuredHeight
            layoutParams.gravity = Gravity.BOTTOM
        }
        spine?.completeLis = completeLis
        // Plays only if a path was stored earlier; a blank path means no video has been requested.
        if (videoPath.isNotBlank()) {
            spine?.play(videoPath)
        }
        MethodTrace.exit(5682)
    }

    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        MethodTrace.enter(7253)
        AppLog.info(AppUtils.formatLogMessage("videoGiftView OnGlobalLayoutListener"))
        createGiftView()
        MethodTrace.exit(7253)
    }
}
