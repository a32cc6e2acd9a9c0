package com.galleza.windmoon

import android.app.Activity

/** MethodTrace under the name this code uses. */
object TraceHooks {
    @JvmStatic fun enter(id: Int) = MethodTrace.enter(id)
    @JvmStatic fun exit(id: Int) = MethodTrace.exit(id)
    @JvmStatic fun onWindowFocus(activity: Activity, hasFocus: Boolean) = MethodTrace.windowFocus(activity, hasFocus)
}
