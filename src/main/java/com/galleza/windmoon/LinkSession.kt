package com.galleza.windmoon

import com.galleza.soulmatch.link.service.Link
import com.quavatro.meelivevideo.VideoManager

/** The one link that [LinkMixer] pushes, with the engine manager that pushes it. */
class LinkSession(private val info: Link, private val manager: VideoManager?) {
    fun getInfo(): Link = info

    fun getManager(): VideoManager? = manager
}

/** Takes a link's changed seat, addresses, mute state and user into the link already held. */
object LinkUpdater {
    fun update(target: Link, source: Link) {
        target.slot = source.slot
        target.mix = source.mix
        target.draw = source.draw
        target.stream = source.stream
        target.mute = source.mute
        target.user = source.user
    }
}
