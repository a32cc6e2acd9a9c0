package com.galleza.soulmatch.voice

import com.galleza.windmoon.AppStateMonitor
import com.quavatro.ingkee.network.download.NetworkService
import rx.functions.Action0

object ConnectSuccessAction : Action0 {

  override fun call() {
    // Only while the app is in the foreground: a service is not started from the background.
    if (AppStateMonitor.isAppInForeground())   NetworkService.getTransferManager()
  }
}
