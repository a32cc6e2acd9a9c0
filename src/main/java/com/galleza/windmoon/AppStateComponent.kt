/*
 * Tracks the application's foreground state and the activity currently in front. The create task
 * registers activity lifecycle callbacks that update the current activity, the weak-reference live
 * values and the foreground flag, and move the lifecycle registry between STARTED and CREATED. The
 * attach task sets INITIALIZED and onTerminate sets DESTROYED. The same callbacks style the window
 * of two photo-selector activities and log fragment views. A broadcast receiver registered with
 * them handles one bring-to-front action, and onTerminate unregisters it, so the create task must
 * have run with an Application before termination.
 */
package com.galleza.windmoon

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.NavHostFragment
import com.galleza.soulmatch.HomeActivity
import com.galleza.soulmatch.R
import com.galleza.soulmatch.base.BaseActivity
import com.gyf.immersionbar.SupportRequestBarManagerFragment
import com.quavatro.ingkee.photoselector.album.PhotoSelectorActivity
import com.quavatro.ingkee.photoselector.camerax.CameraXActivity
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicInteger

/**
 * Singleton that is also a LifecycleOwner, and its lifecycle is the registry built in
 * lifecycleOwner.
 */
object AppStateComponent : AppComponent(), androidx.lifecycle.LifecycleOwner {

    /**
     * Strong reference, written both by attach and detach and by the resume and pause callbacks; a
     * pause clears it only when the paused activity is still the stored one.
     */
    @SuppressLint("StaticFieldLeak")
    private var currentActivity: Activity? = null
    /**
     * Weak reference, so observers do not keep the activity alive; it is replaced on every resume
     * and never cleared on pause, so it can point at the last activity resumed.
     */
    private val activityRef = LiveValue<WeakReference<Activity>>(null)
    private val foregroundCount = LiveValue(0)
    /**
     * Posted on each HomeActivity resume, and posted null when any HomeActivity stops.
     */
    private val homeActivityRef = LiveValue<WeakReference<HomeActivity>>(null)

    /**
     * Lazy, so a single callbacks instance is shared by every FragmentActivity; the same instance
     * is unregistered in onActivityDestroyed.
     */
    private val fragmentCallbacks by lazy {
        object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                // Immersion-bar helper fragments and navigation host containers are not logged.
                if (isIgnoredFragment(f)) return
                Log.info(formatLogMessage("${f.javaClass.name}, ${f.tag}, ${f.activity}"))
            }

            private fun isIgnoredFragment(fragment: Fragment): Boolean {
                when (fragment) {
                    is SupportRequestBarManagerFragment -> return true
                    is NavHostFragment -> return true
                }
                return false
            }
        }
    }

    private val bringToFrontReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            Log.info("AppStateComponent.onReceive():${intent?.action}")
            // Only this action is acted on; any other action is logged and dropped.
            when (intent?.action) {
                "com.galleza.soulmatch.bring_to_front" -> {
                    context?.let { bringAppToFront(it) }
                }
            }
        }
    }

    /**
     * Built lazily with this object as its owner; every state change in this object goes through
     * it.
     */
    private val lifecycleOwner by lazy {
        AppLifecycleRegistry(this)
    }

    fun setCurrentActivity(activity: Activity?) {
        currentActivity = activity
    }

    fun getCurrentActivity() = currentActivity

    /** BaseActivity.onResume: [activity] is the one in front. */
    fun attach(activity: Activity) = setCurrentActivity(activity)

    /** BaseActivity.onPause: clears the one in front unless another has resumed in its place. */
    fun detach(activity: Activity) {
        if (currentActivity == activity) currentActivity = null
    }

    @JvmStatic
    fun getActivityRef() = activityRef

    @JvmStatic
    fun getForegroundCount() = foregroundCount

    @JvmStatic
    fun getHomeActivityRef() = homeActivityRef

    // foregroundCount is set to -1 once no activity is started any more
    @JvmStatic
    fun isAppInForeground() = foregroundCount.value == 1

    override fun onAppAttachTask(): AppTask<Unit> = AppTaskInfo.create(
            "${this.javaClass.canonicalName}:attach",
            runOnMainThread = true
    ) {
        lifecycleOwner.setState(Lifecycle.State.INITIALIZED)
    }

    override fun onAppCreateTask(): AppTask<Unit> = AppTaskInfo.create(
            "${this.javaClass.canonicalName}:create",
            runOnMainThread = true
    ) {
        // Callbacks and the receiver are registered only for an Application context; any other
        // value registers nothing.
        when (it) {
            is Application -> {
                it.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                    // Started activities minus stopped ones. For example, A starts (0 to 1: posts
                    // 1, STARTED), B starts (1 to 2: nothing), A stops (2 to 1: nothing), then B
                    // stops (1 to 0: posts -1, CREATED).
                    private val startedCount = AtomicInteger(0)

                    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                        Log.info(formatLogMessage("${activity.javaClass.name}, $savedInstanceState"))
                        // Only activities that styleOf maps to a style are styled; BaseActivity
                        // and all others get null.
                        when (val style = activity.styleOf()) {
                            null -> {
                                //DO Nothing
                            }
                            else -> {
                                try {
                                    activity.window.decorView.run {
                                        // A background of 0 means the decor view keeps its
                                        // default, as in cameraXStyle.
                                        if (style.background > 0) {
                                            setBackgroundResource(style.background)
                                        }
                                        // The top padding is the status bar height when
                                        // needPadding is set; otherwise it is reset to 0.
                                        setPadding(0, if (style.needPadding) activity.getStatusBarHeight() else 0, 0, 0)
                                    }
                                    // statusBarDarkFont is applied before init so that init takes
                                    // the font setting.
                                    with(BarStyler.with(activity)) {
                                        statusBarDarkFont(style.isDarkFont)
                                        init()
                                    }
                                } catch (e: Exception) {
                                    //Log Nothing
                                }
                            }
                        }
                        // Fragment callbacks need the support FragmentManager; the true argument
                        // also covers nested child fragments.
                        if (activity !is FragmentActivity) return
                        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentCallbacks, true)
                    }

                    override fun onActivityStarted(activity: Activity) {
                        if (startedCount.getAndIncrement() == 0) {
                            foregroundCount.postValue(1)
                            lifecycleOwner.setState(Lifecycle.State.STARTED)
                        }
                    }

                    override fun onActivityResumed(activity: Activity) {
                        // Both the strong reference and the weak live value are set here, so both
                        // name the same activity after a resume.
                        currentActivity = activity
                        activityRef.postValue(WeakReference(activity))
                        if (activity is HomeActivity) {
                            homeActivityRef.postValue(WeakReference(activity))
                        }
                    }

                    override fun onActivityPaused(activity: Activity) {
                        if (currentActivity == activity) {
                            currentActivity = null
                        }
                    }

                    override fun onActivityStopped(activity: Activity) {
                        if (startedCount.decrementAndGet() == 0) {
                            foregroundCount.postValue(-1)
                            lifecycleOwner.setState(Lifecycle.State.CREATED)
                        }
                        // Not tied to a particular instance: stopping any HomeActivity clears the
                        // reference.
                        if (activity is HomeActivity) {
                            homeActivityRef.postValue(null)
                        }
                    }

                    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

                    }

                    override fun onActivityDestroyed(activity: Activity) {
                        if (activity !is FragmentActivity) return
                        // Removes the shared instance registered in onActivityCreated.
                        activity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(this@AppStateComponent.fragmentCallbacks)
                    }

                })

                // The filter holds the single action that onReceive checks.
                it.registerReceiver(bringToFrontReceiver, IntentFilter().also {
                    it.addAction("com.galleza.soulmatch.bring_to_front")
                })
            }
        }

    }

    /**
     * Scans up to 10 running tasks and picks the first one whose top activity is in this package.
     * It then starts that activity's class again with NEW_TASK and SINGLE_TOP; a context of null
     * does nothing.
     */
    private fun bringAppToFront(context: Context?) {
        Log.info("AppStateComponent.bringToFront()")
        context?.apply {
            val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val appTasks = activityManager.getRunningTasks(10)
            appTasks?.find {
                it.topActivity?.packageName == packageName
            }?.let {
                // If the task has no top activity, nothing is started.
                val act = it.topActivity ?: return@let
                val clazz = Class.forName(act.className) ?: return@let
                // Exceptions from building or starting the intent are swallowed, so the broadcast
                // never crashes the app.
                try {
                    val intent = Intent(this, clazz)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    startActivity(intent)
                } catch (e: Exception) {
                    //IGNORE Nothing
                }
            }
        }
    }

    /**
     * Maps an activity to its window style; only PhotoSelectorActivity and CameraXActivity get
     * one.
     */
    private fun Activity.styleOf(): ActivityStyle? = when (this) {
        is BaseActivity -> {
            //do-nonthing
            null
        }
        is PhotoSelectorActivity -> {
            ActivityStyle.photoSelectorStyle
        }
        is CameraXActivity -> {
            ActivityStyle.cameraXStyle
        }
        else -> null
    }

    /**
     * Unregistering throws if the create task never registered the receiver.
     */
    override fun onTerminate() {
        lifecycleOwner.setState(Lifecycle.State.DESTROYED)
        getContext().unregisterReceiver(bringToFrontReceiver)
    }

    override fun getLifecycle(): Lifecycle = lifecycleOwner

    /**
     * The background is a resource id, with 0 meaning none. needPadding adds status-bar top
     * padding, and isDarkFont is passed to statusBarDarkFont.
     */
    class ActivityStyle(val background: Int, val needPadding: Boolean, val isDarkFont: Boolean) {

        companion object {
            /**
             * Lazy, so the shared style instances are built on first use.
             */
            val photoSelectorStyle by lazy {
                ActivityStyle(R.color.base_background, true, true)
            }

            val cameraXStyle by lazy {
                ActivityStyle(0, false, true)
            }
        }

    }
}
