/*
 * Moves the floating views from one activity window to the next. Each resume of an activity
 * outside FloatViewManager's set attaches the views to that activity's window, and each pause of
 * such an activity detaches them again, so they follow the resumed activity. Activities in the set
 * are skipped both ways. The other callbacks only trace.
 */
package com.galleza.windmoon

import android.app.Activity
import android.app.Application
import android.os.Bundle

internal class FloatViewLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        MethodTracer.enter(9022)
        MethodTracer.exit(9022)
    }

    override fun onActivityStarted(activity: Activity) {
        MethodTracer.enter(9015)
        MethodTracer.exit(9015)
    }

    override fun onActivityResumed(activity: Activity) {
        MethodTracer.enter(9014)
        if (!FloatViewManager.getAllowedActivities().contains(activity.javaClass)) {
            FloatViewManager.attachToActivity(activity)
        }
        MethodTracer.exit(9014)
    }

    override fun onActivityPaused(activity: Activity) {
        MethodTracer.enter(9013)
        // This only detaches the views; they stay registered in FloatViewManager, so the next
        // resume can attach them again.
        if (!FloatViewManager.getAllowedActivities().contains(activity.javaClass)) {
            FloatViewManager.removeAllViews()
        }
        MethodTracer.exit(9013)
    }

    override fun onActivityStopped(activity: Activity) {
        MethodTracer.enter(9020)
        MethodTracer.exit(9020)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) {
        MethodTracer.enter(9018)
        MethodTracer.exit(9018)
    }

    override fun onActivityDestroyed(activity: Activity) {
        MethodTracer.enter(9016)
        MethodTracer.exit(9016)
    }

}
