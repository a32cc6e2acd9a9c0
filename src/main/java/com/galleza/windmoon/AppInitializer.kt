/*
 * Tracks whether the app is in the foreground and which activities are open, and relays each
 * activity lifecycle event to a set of registered callbacks. Once registered on the Application,
 * creation records a start time and adds the activity to activityStack. Start records the class
 * name and may schedule a foreground notice, stop may schedule a background notice, and
 * destruction removes the activity. Foreground changes are posted to MainThread.handler, and the
 * posted task sets isForeground before notifying each ForegroundListener under the listener-set
 * lock.
 */
package com.galleza.windmoon

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.SystemClock
import java.util.LinkedList

object AppInitializer : Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {

    //应用是否在前台
    var isForeground = false
        private set
    /**
     * Holds the class name of the most recently started activity; it is not cleared on stop, so
     * after going to the background it still names the last activity started.
     */
    var currentActivityName = ""
        private set

    private val foregroundListeners = HashSet<ForegroundListener>()
    /**
     * Maps activity class name to SystemClock.uptimeMillis() taken in onActivityCreated; a second
     * instance of the same class overwrites the earlier time, and entries are never removed here.
     */
    val startTimes = HashMap<String, Long>()
    /**
     * Every lifecycle override forwards to this set, and each dispatch iterates it while holding
     * its monitor.
     */
    private val callbacks = HashSet<Application.ActivityLifecycleCallbacks>()

    /**
     * 已开的界面列表
     */
    private val activityStack = LinkedList<Activity>()

    private var registered = false

    /** The application context, which GlobalContext hands out from here on. */
    @JvmStatic
    fun setContext(context: Context) {
        GlobalContext.setContext(context.applicationContext ?: context)
    }

    /** Registers the lifecycle callbacks once, on the first call (attach), not again in onCreate. */
    @JvmStatic
    fun registerOnce(application: Application) {
        if (!registered) {
            registered = true
            register(application)
        }
    }

    /**
     * 注册生命周期回调
     */
    fun register(application: Application) {
        // This method has no guard of its own, so each call adds this object to both callback
        // lists again; registerOnce is the route that keeps it to one registration.
        application.registerComponentCallbacks(this)
        application.registerActivityLifecycleCallbacks(this)
    }

    fun addForegroundListener(listener: ForegroundListener) {
        synchronized(foregroundListeners) {
            foregroundListeners.add(listener)
        }
    }

    /**
     * Returns early when already foreground; otherwise the flag changes only inside the posted
     * task, which runs later on the handler's thread.
     */
    private fun scheduleForegroundStart() {
        if (isForeground) {
            return
        }
        MainThread.handler.post {
            notifyForegroundStarted()
        }
    }

    private fun notifyForegroundStarted() {
        isForeground = true
        synchronized(foregroundListeners) {
            foregroundListeners.forEach {
                it.onForegroundChanged(true)
            }
        }
    }

    private fun scheduleForegroundStop() {
        if (!isForeground) return
        // Posts a reference to runForegroundStop, which clears isForeground and then notifies
        // listeners with false.
        MainThread.handler.post(::runForegroundStop)
    }

    private fun notifyForegroundStopped() = run {
        isForeground = false
        synchronized(foregroundListeners) {
            foregroundListeners.forEach {
                it.onForegroundChanged(false)
            }
        }
    }

    /**
     * Calls finish on every tracked activity and empties the list at once, so the later removals
     * in onActivityDestroyed find nothing to remove.
     */
    fun finishAllActivities() {
        for (activity in activityStack) {
            activity.finish()
        }
        activityStack.clear()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        startTimes[activity.javaClass.name] = SystemClock.uptimeMillis()
        activityStack.add(activity)
        dispatchActivityCreated(activity, savedInstanceState)
    }

    private fun dispatchActivityCreated(activity: Activity, bundle: Bundle?) {
        synchronized(callbacks) {
            callbacks.forEach {
                it.onActivityCreated(activity, bundle)
            }
        }
    }


    override fun onActivityStarted(activity: Activity) {
        currentActivityName = activity.javaClass.name
        scheduleForegroundStart()
        dispatchActivityStarted(activity)
    }

    private fun dispatchActivityStarted(activity: Activity) {
        synchronized(callbacks) {
            callbacks.forEach {
                it.onActivityStarted(activity)
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {
        dispatchActivityResumed(activity)
    }

    private fun dispatchActivityResumed(activity: Activity) {
        synchronized(callbacks) {
            callbacks.forEach {
                it.onActivityResumed(activity)
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
        dispatchActivityPaused(activity)
    }

    private fun dispatchActivityPaused(activity: Activity) {
        synchronized(callbacks) {
            callbacks.forEach {
                it.onActivityPaused(activity)
            }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        // A background notice is scheduled only when ForegroundKeeper.instance.current() is null;
        // the stopped activity is passed to the callbacks either way.
        if (ForegroundKeeper.instance.current() == null) {
            scheduleForegroundStop()
        }
        dispatchActivityStopped(activity)
    }

    private fun dispatchActivityStopped(activity: Activity) {
        synchronized(callbacks) {
            callbacks.forEach {
                it.onActivityStopped(activity)
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        dispatchActivitySaveInstanceState(activity, outState)
    }

    private fun dispatchActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
        synchronized(callbacks) {
            callbacks.forEach {
                it.onActivitySaveInstanceState(activity, bundle)
            }
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        activityStack.remove(activity)
        dispatchActivityDestroyed(activity)
    }

    private fun dispatchActivityDestroyed(activity: Activity) {
        synchronized(callbacks) {
            callbacks.forEach {
                it.onActivityDestroyed(activity)
            }
        }
    }

    override fun onTrimMemory(level: Int) {
        // TRIM_MEMORY_UI_HIDDEN arrives when the app's UI is no longer visible, which gives a
        // second path to the background notice besides onActivityStopped; other levels are
        // ignored.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN && isForeground) {
            scheduleForegroundStop()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {}
    override fun onLowMemory() {}

    fun runForegroundStop() {
        notifyForegroundStopped()
    }
}
