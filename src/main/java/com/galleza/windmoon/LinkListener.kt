package com.galleza.windmoon

import com.galleza.soulmatch.link.service.Link

/** What the link service (through LinkDelegate) reports to a call session. */
interface LinkListener {
    fun onClosed(value: Long)
    fun closedAt(): Long
    fun onConnectionReset()
    fun onHeartbeat()
    fun onLinkUpdate(link: Link, size: Int)
    fun onLinkStatus(link: Link, status: Int)

    /** Native render sink for a link; a voice session draws nothing, so it hands none (0). */
    fun nativeHandle(): Long = 0L
}

/** LinkDelegate's name for its listener. */
typealias LinkCallback = LinkListener
