package com.galleza.windmoon

import android.os.Looper

/**
 * Schedules the phases after create: once the main thread first goes idle (the launcher is up),
 * ComponentCenter runs the app-ready batch and then the startup batch.
 */
object AppStartup {
    fun prepare() {
        Looper.myQueue().addIdleHandler {
            ComponentCenter.onAppReady(GlobalContext.getApplication())
            ComponentCenter.onAppStartUp()
            false
        }
    }
}
