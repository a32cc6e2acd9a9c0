package com.galleza.windmoon

import android.app.Activity

/** The resumed activity, as [ShareActionProvider] tracks it. */
object ActivityHolder {
    val currentActivity: Activity?
        @JvmName("currentActivity") get() = ShareActionProvider.getCurrentActivity()

    @JvmStatic
    fun getCurrentActivity(): Activity? = ShareActionProvider.getCurrentActivity()
}
