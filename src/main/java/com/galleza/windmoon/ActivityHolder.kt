package com.galleza.windmoon

import android.app.Activity

/** The resumed activity, as [AppStateComponent] tracks it. */
object ActivityHolder {
    val currentActivity: Activity?
        @JvmName("currentActivity") get() = AppStateComponent.getCurrentActivity()

    @JvmStatic
    fun getCurrentActivity(): Activity? = AppStateComponent.getCurrentActivity()
}
