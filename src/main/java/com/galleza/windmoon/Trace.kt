/*
 * Forwards each call to MethodTrace: enter and begin both reach MethodTrace.enter, exit and end
 * reach exit, and both focus methods reach windowFocus.
 */
package com.galleza.windmoon

import android.app.Activity
import android.util.Log

/** MethodTrace under the name this code uses; beginSession logs a step message. */
object Trace {
    @JvmStatic fun enter(id: Int) = MethodTrace.enter(id)
    @JvmStatic fun exit(id: Int) = MethodTrace.exit(id)
    @JvmStatic fun begin(id: Int) = MethodTrace.enter(id)
    @JvmStatic fun end(id: Int) = MethodTrace.exit(id)
    @JvmStatic fun windowFocus(activity: Activity, hasFocus: Boolean) = MethodTrace.windowFocus(activity, hasFocus)
    @JvmStatic fun focusChanged(activity: Activity, hasFocus: Boolean) = MethodTrace.windowFocus(activity, hasFocus)

    @JvmStatic
    fun beginSession(message: String) {
        // Only logs the message at info level under the tag Trace; no MethodTrace record is
        // started.
        Log.i("Trace", message)
    }
}
