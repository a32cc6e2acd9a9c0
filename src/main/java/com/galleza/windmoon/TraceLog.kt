package com.galleza.windmoon

import android.app.Activity

/** MethodTrace under the name this code uses. */
object TraceLog {
    /** Key under which the app's start time is stored and read back. */
    const val KEY_START_TIME = "key_start_time"

    @JvmStatic fun enter(id: Int) = MethodTrace.enter(id)
    @JvmStatic fun exit(id: Int) = MethodTrace.exit(id)
    @JvmStatic fun begin(id: Int) = MethodTrace.enter(id)
    @JvmStatic fun end(id: Int) = MethodTrace.exit(id)
    @JvmStatic fun onWindowFocus(activity: Activity, hasFocus: Boolean) = MethodTrace.windowFocus(activity, hasFocus)
}
