package com.galleza.windmoon

import android.app.Activity

/** The resumed activity, as [AppStateComponent] tracks it. */
object ActivityStack {
    val currentActivity: Activity?
        @JvmName("currentActivity") get() = AppStateComponent.getCurrentActivity()

    @JvmStatic
    fun getCurrentActivity(): Activity? = AppStateComponent.getCurrentActivity()

    /** Tells the activity on top. */
    val activityTracker: AppStatus.activityTracker
        get() = AppStatus.activityTracker
}
