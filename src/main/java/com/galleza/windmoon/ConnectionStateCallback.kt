/*
 * Callback contract for connection close, reset and heartbeat signals, plus per-link status and
 * event reports each carrying an integer status.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.link.service.Link

interface ConnectionStateCallback {
    fun onClosed(closed: Long)

    fun onConnectionReset()

    fun onHeartbeat()

    fun asBinder(): Long

    fun onLinkStatus(
        link: Link,
        status: Int
    )

    fun onLinkEvent(
        link: Link,
        status: Int
    )
}
