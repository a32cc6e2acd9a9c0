package com.galleza.windmoon

import android.os.RemoteException
import com.galleza.soulmatch.link.service.Link

/**
 * What the link service's pusher ([LinkMixer]) and pullers ([LinkDrawer]) report: a link's voice
 * power every 500 ms, and links added (1), updated (2) or removed (3).
 */
interface LinkEventCallback {
    fun onLinkEvent(msg: Link?, arg1: Int)

    @Throws(RemoteException::class)
    fun onLinkEventRemote(msg: Link?, arg1: Int)
}

/** The pusher's further reports: its audio record session id, and that the mix layout is due. */
interface LinkSidCallback : LinkEventCallback {
    fun onGetLinkSid(remoteSid: Int?)

    fun onClockTick()
}

typealias MixerCallback = LinkSidCallback
