package com.galleza.windmoon

import com.galleza.soulmatch.link.service.Link
import com.quavatro.meelivevideo.VideoPlayer

/**
 * Holds a Link together with its VideoPlayer.
 */
class LinkPlayer(
        val link: Link,
        val player: VideoPlayer)
