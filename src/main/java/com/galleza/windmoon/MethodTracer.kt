/*
 * Forwards every name in MethodTracer and Method to one of three MethodTrace calls: enter pushes
 * the id on the calling thread's stack, exit pops back to the nearest matching id, and windowFocus
 * logs an activity's focus change. Because the stack is kept per thread, an enter and its exit
 * must run on the same thread, or the exit finds no match and is only logged. Any enter-side name
 * pairs with any exit-side name for the same id.
 */
package com.galleza.windmoon

import android.app.Activity

/** The MethodTrace calls under the names this instrumented code uses; each pair ends with the id it began. */
object MethodTracer {
    @JvmStatic fun enter(id: Int) = MethodTrace.enter(id)
    @JvmStatic fun exit(id: Int) = MethodTrace.exit(id)
    @JvmStatic fun begin(id: Int) = MethodTrace.enter(id)
    @JvmStatic fun end(id: Int) = MethodTrace.exit(id)
    @JvmStatic fun leave(id: Int) = MethodTrace.exit(id)
    @JvmStatic fun methodIn(id: Int) = MethodTrace.enter(id)
    @JvmStatic fun methodOut(id: Int) = MethodTrace.exit(id)
    @JvmStatic fun traceEnter(id: Int) = MethodTrace.enter(id)
    @JvmStatic fun traceExit(id: Int) = MethodTrace.exit(id)
    @JvmStatic fun trackEnter(id: Int) = MethodTrace.enter(id)
    @JvmStatic fun trackExit(id: Int) = MethodTrace.exit(id)
    @JvmStatic fun linkHelper(id: Int) = MethodTrace.enter(id)
    @JvmStatic fun unlinkHelper(id: Int) = MethodTrace.exit(id)
    @JvmStatic fun releaseHelper(id: Int) = MethodTrace.exit(id)
    @JvmStatic fun linkExit(id: Int) = MethodTrace.exit(id)
    /**
     * This Int overload pushes the id like enter; the (Activity, Boolean) overload below only logs
     * a focus change.
     */
    @JvmStatic fun onWindowFocusChanged(id: Int) = MethodTrace.enter(id)
    @JvmStatic fun saveProgress(id: Int) = MethodTrace.exit(id)

    @JvmStatic fun onWindowFocusChanged(activity: Activity, hasFocus: Boolean) = MethodTrace.windowFocus(activity, hasFocus)
    @JvmStatic fun onFocusChanged(activity: Activity, hasFocus: Boolean) = MethodTrace.windowFocus(activity, hasFocus)
    @JvmStatic fun traceWindowFocus(activity: Activity, hasFocus: Boolean) = MethodTrace.windowFocus(activity, hasFocus)
    @JvmStatic fun onWindowFocus(activity: Activity, hasFocus: Boolean) = MethodTrace.windowFocus(activity, hasFocus)
    @JvmStatic fun windowFocusChanged(activity: Activity, hasFocus: Boolean) = MethodTrace.windowFocus(activity, hasFocus)
    @JvmStatic fun windowFocus(activity: Activity, hasFocus: Boolean) = MethodTrace.windowFocus(activity, hasFocus)
    @JvmStatic fun trackFocus(activity: Activity, hasFocus: Boolean) = MethodTrace.windowFocus(activity, hasFocus)
    /**
     * Returns nothing; it only logs the activity's class name and hasFocus.
     */
    @JvmStatic fun isDebugBuild(activity: Activity, hasFocus: Boolean) = MethodTrace.windowFocus(activity, hasFocus)
}

/** The same enter/exit pair under the name that three instrumented files use. */
object Method {
    @JvmStatic fun enter(id: Int) = MethodTrace.enter(id)
    @JvmStatic fun exit(id: Int) = MethodTrace.exit(id)
}
