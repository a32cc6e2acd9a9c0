package com.galleza.windmoon

import android.app.Activity

/** The MethodTrace calls under the names the profile screen's instrumented code uses. */
object TimeProfile {
    @JvmStatic fun begin(id: Int) = MethodTrace.enter(id)
    @JvmStatic fun end(id: Int) = MethodTrace.exit(id)
    @JvmStatic fun weirdlyWhiteScreen(activity: Activity, hasFocus: Boolean) = MethodTrace.windowFocus(activity, hasFocus)
}
