package com.galleza.windmoon

import android.app.Activity
import androidx.lifecycle.LiveData

/** Whether the app is in the foreground, and its top activity, as [AppStateComponent] tracks them. */
object AppStatus {
    /** Tells the activity on top. */
    object activityTracker {
        fun topActivity(): Activity? = AppStateComponent.getCurrentActivity()
    }

    /** 1 while an activity of the app is started, -1 once all are stopped (0 before the first). */
    @JvmStatic
    fun foregroundSignal(): LiveData<Int> = AppStateComponent.getForegroundCount()

    val isAppInForeground: Boolean
        @JvmName("appInForeground") get() = AppStateComponent.getForegroundCount().value == 1

    @JvmStatic
    fun isAppInForeground(): Boolean = isAppInForeground

    @JvmStatic
    fun isInBackground(): Boolean = !isAppInForeground
}
