package com.galleza.windmoon

import androidx.lifecycle.LiveData

/** The app's foreground state as [ShareActionProvider] counts it (1 started, -1 all stopped). */
object AppStateMonitor {
    /** True while an activity is started (state 1), as ShareActionProvider answers it. */
    fun isAppInForeground(): Boolean = ShareActionProvider.isAppInForeground()

    fun appState(): LiveData<Int> = ShareActionProvider.getForegroundCount()
}
