package com.galleza.windmoon

import androidx.lifecycle.LiveData

/** The app's foreground state as [AppStateComponent] counts it (1 started, -1 all stopped). */
object AppStateMonitor {
    /** True while an activity is started (state 1), as AppStateComponent answers it. */
    fun isAppInForeground(): Boolean = AppStateComponent.isAppInForeground()

    fun appState(): LiveData<Int> = AppStateComponent.getForegroundCount()
}
