/*
 * The video view is created and attached in init, so the container holds it as soon as the player
 * exists.
 */
package com.galleza.windmoon

import android.content.Context
import android.media.MediaPlayer
import android.widget.FrameLayout
import com.galleza.common.videogiftview.GLTextureVideoView

// Plays MP4 gift effects in a GLTextureVideoView added full-size to the container.
class GiftVideoPlayer(private val context: Context, private val container: FrameLayout) : MediaPlayer.OnErrorListener {
    private var giftView: GLTextureVideoView? = null

    /**
     * The setter passes a new listener straight to the view. The init call only copies the value
     * held at construction time, which is null.
     */
    var completeLis: MediaPlayer.OnCompletionListener? = null
        set(value) {
            giftView?.setOnCompletionListener(value)
            field = value
        }

    init {
        initView()
    }

    private fun initView() {
        giftView = GLTextureVideoView(context).apply {
            setOnCompletionListener(completeLis)
            setOnErrorListener(this@GiftVideoPlayer)
        }
        container.addView(giftView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
    }

    fun play(mp4Path: String) {
        giftView?.run {
            setVideoPath(mp4Path)
            start()
        }
    }

    /**
     * Releases the view but keeps the reference.
     */
    fun stopVideo() {
        giftView?.run {
            release()
        }
    }

    /**
     * Only logs the error codes. Returning false marks the error as not handled under the
     * MediaPlayer listener contract.
     */
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        AppLog.debug(LogFormatter.format("$what, $extra"))
        return false
    }
}
