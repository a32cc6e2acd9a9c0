package com.galleza.windmoon

import com.galleza.soulmatch.link.service.Link

/** Takes the changed stream fields of [other] (same user) into this link, which players hold. */
fun Link.swapLinks(other: Link) {
    slot = other.slot
    mix = other.mix
    draw = other.draw
    stream = other.stream
    mute = other.mute
    user = other.user
}
