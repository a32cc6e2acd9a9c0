package com.galleza.windmoon

import android.app.Activity
import androidx.lifecycle.LiveData

/** Whether the app is in the foreground, and its top activity, as [ShareActionProvider] tracks them. */
object AppStatus {
    /** Tells the activity on top. */
    object activityTracker {
        fun topActivity(): Activity? = ShareActionProvider.getCurrentActivity()
    }

    /** 1 while an activity of the app is started, -1 once all are stopped (0 before the first). */
    @JvmStatic
    fun foregroundSignal(): LiveData<Int> = ShareActionProvider.getForegroundCount()

    val isAppInForeground: Boolean
        @JvmName("appInForeground") get() = ShareActionProvider.getForegroundCount().value == 1

    @JvmStatic
    fun isAppInForeground(): Boolean = isAppInForeground

    @JvmStatic
    fun isInBackground(): Boolean = !isAppInForeground
}
