package com.galleza.soulmatch.voice

import com.galleza.windmoon.isAppInForeground
import com.quavatro.ingkee.network.download.NetworkService
import rx.functions.Action0

object DraggerCheckAction : Action0 {
    override fun call() {
        // Works only while the app is in the background. In the foreground this does nothing.
        if (!isAppInForeground()) {
            NetworkService.getDragger()
        }
    }
}
