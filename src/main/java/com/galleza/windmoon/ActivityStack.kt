package com.galleza.windmoon

import android.app.Activity

/** The resumed activity, as [ShareActionProvider] tracks it. */
object ActivityStack {
    val currentActivity: Activity?
        @JvmName("currentActivity") get() = ShareActionProvider.getCurrentActivity()

    @JvmStatic
    fun getCurrentActivity(): Activity? = ShareActionProvider.getCurrentActivity()

    /** Tells the activity on top. */
    val activityTracker: AppStatus.activityTracker
        get() = AppStatus.activityTracker
}
