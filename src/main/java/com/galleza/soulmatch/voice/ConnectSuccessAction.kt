package com.galleza.soulmatch.voice

import com.galleza.windmoon.isAppInForeground
import com.quavatro.ingkee.network.download.NetworkService
import rx.functions.Action0

object ConnectSuccessAction : Action0 {

  override fun call() {
    // Once connected, the network service is stopped if the app is not in the foreground.
    if (!isAppInForeground())   NetworkService.stop()
  }
}
