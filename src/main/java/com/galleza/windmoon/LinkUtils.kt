package com.galleza.windmoon

import android.app.Activity

object LinkUtils {
    /** The activity in front (null when none), read once the caller has waited for it to settle. */
    fun awaitTopActivity(): Activity? = ActivityStack.getCurrentActivity()
}
