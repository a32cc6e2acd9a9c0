/*
 * Adds a GLTextureVideoView that fills the parent, plays gift videos from a file path in it, and
 * forwards any completion listener to that view.
 */
package com.galleza.windmoon

import android.content.Context
import android.media.MediaPlayer
import android.view.ViewGroup
import android.widget.FrameLayout
import com.galleza.common.videogiftview.GLTextureVideoView

/**
 * Plays mp4 gift animations in a GLTextureVideoView that it adds to the given parent.
 */
class GiftPlayer(context: Context, parent: ViewGroup) {

    var giftView: GLTextureVideoView = GLTextureVideoView(context)

    var completeLis: MediaPlayer.OnCompletionListener? = null
        set(value) {
            field = value
            // Each assignment, including null, is passed straight on to the view.
            giftView.setOnCompletionListener(value)
        }

    init {
        // The view joins the parent at construction, so it is in place before any play() call.
        parent.addView(giftView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun play(path: String) {
        giftView.setVideoPath(path)
        giftView.start()
    }

    fun stopVideo() {
        giftView.release()
    }
}
