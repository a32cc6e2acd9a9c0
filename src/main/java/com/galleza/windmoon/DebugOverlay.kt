package com.galleza.windmoon

import com.galleza.soulmatch.link.view.FloatLinkEventView

/** The link event view floated over the screens while a call's view model lives (debug switch on). */
class DebugOverlay(private val view: FloatLinkEventView) {
    init {
        view.addToWindow()
    }

    fun dismiss() = view.removeFromWindow()
}
