/*
 * Holds a Link together with the VideoPlayer that goes with it.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.link.service.Link
import com.quavatro.meelivevideo.VideoPlayer

class LinkPlayer(
        val info: Link,
        val player: VideoPlayer)
