/*
 * Hides the link alert, but only while LinkManager's link type is RECEIVE.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.link.LinkType

object HideAlertTask : Runnable {
    override fun run() {
        LinkManager.apply {
            if (linkType != LinkType.RECEIVE) return
            hideLinkAlert()
        }
    }
}
