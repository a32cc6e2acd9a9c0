package com.galleza.soulmatch.link

import android.widget.VideoView

/**
 * The video date detail page's player: pauses its video view; [clickAction] is what a tap on the
 * page's play control does.
 */
class VideoPlayHolder(private val videoView: VideoView) {
    var clickAction: (() -> Unit)? = null

    fun pause() = videoView.pause()
}
