/*
 * Keeps a list of floating views and adds them to the current activity's window through the
 * WindowManager. addFloatView registers a view and attaches it right away.
 * FloatViewLifecycleCallbacks then calls attachToActivity on resume and removeAllViews on pause,
 * so registered views leave one window and are re-added to the next. If the resumed window has no
 * token yet, the attach is retried on the main thread after 100 ms. The enabled flag and window
 * flags reach every view through refreshLayout.
 */
package com.galleza.windmoon

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.WindowManager
import com.galleza.soulmatch.BaseFloatView
import com.galleza.soulmatch.CompleteInfoActivity
import com.galleza.soulmatch.LauncherActivity
import com.galleza.soulmatch.RouterActivity
import com.galleza.soulmatch.lab.LabActivity
import com.galleza.soulmatch.link.LinkOne2OneActivity
import com.galleza.soulmatch.link.VideoLinkOne2OneActivity
import com.galleza.soulmatch.linkedme.LinkMEMiddleActivity
import com.galleza.soulmatch.linkedme.LinkedMESchemaActivity
import com.galleza.soulmatch.login.AccountBanActivity
import com.galleza.soulmatch.login.LoginSessionExpireActivity
import com.galleza.windmoon.business.push.HuaWeiPushDispatcher
import com.galleza.windmoon.business.push.OppoPushDispatcher0
import com.quavatro.tenon.login.ui.PhoneLoginActivity
import com.quavatro.tenon.login.ui.dialog.LoginDialogActivity

object FloatViewManager : AppComponent() {

    init {
        MethodTracer.enter(8344)
    }

    /**
     * Obtained once from the application context, when the object is first used.
     */
    private val windowManager = AppContextHolder.getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager

    /**
     * Registered views stay here while detached; only removeView drops one.
     */
    private val views = ArrayList<BaseFloatView>()
    private var enabled: Boolean = false
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Activities listed here never receive the views: onActivityResumed skips attaching for them
     * and onActivityPaused skips detaching.
     */
    private var allowedActivities = HashSet<Class<out Activity>>().apply {
        add(LauncherActivity::class.java)
        add(LoginDialogActivity::class.java)
        add(PhoneLoginActivity::class.java)
        add(AccountBanActivity::class.java)
        add(LoginSessionExpireActivity::class.java)
        add(CompleteInfoActivity::class.java)
        add(LinkOne2OneActivity::class.java)
        add(VideoLinkOne2OneActivity::class.java)
        add(RouterActivity::class.java)
        add(OppoPushDispatcher0::class.java)
        add(HuaWeiPushDispatcher::class.java)
        add(LinkedMESchemaActivity::class.java)
        add(LinkMEMiddleActivity::class.java)
        add(LabActivity::class.java)
    }

    init {
        MethodTracer.exit(8344)
    }

    fun getAllowedActivities(): HashSet<Class<out Activity>> = allowedActivities

    fun addFloatView(view: BaseFloatView) {
        MethodTracer.enter(8322)
        views.add(view)
        // With no current activity or no window token yet, the view is only registered and waits
        // for the next attachToActivity.
        addViewToWindow(view, ActivityTracker.getCurrentActivity()?.let { getWindowToken(it) })
        view.refreshLayout(enabled, ScreenHelper.getWindowFlags(AppContextHolder.getContext()))
        MethodTracer.exit(8322)
    }

    /** Lays [view] out again with the current enabled state and window flags (after its content changed). */
    fun update(view: BaseFloatView) {
        view.refreshLayout(enabled, ScreenHelper.getWindowFlags(AppContextHolder.getContext()))
    }

    fun removeView(view: BaseFloatView) {
        MethodTracer.enter(8323)
        if (views.remove(view)) {
            removeViewFromWindow(view)
        }
        MethodTracer.exit(8323)
    }

    fun setEnabled(enabled: Boolean) {
        MethodTracer.enter(8325)
        this.enabled = enabled
        views.forEach {
            it.refreshLayout(enabled, ScreenHelper.getWindowFlags(AppContextHolder.getContext()))
        }
        MethodTracer.exit(8325)
    }

    fun attachToActivity(activity: Activity) {
        MethodTracer.enter(8345)
        tryAttach(activity)
        MethodTracer.exit(8345)
    }

    private fun tryAttach(activity: Activity) {
        // Shares the lock with removeAllViews, so posting a retry and cancelling retries never
        // interleave.
        synchronized(this@FloatViewManager) {
            MethodTracer.enter(8326)
            if (views.isEmpty()) {
                MethodTracer.exit(8326)
                return
            }
            if (activity.isFinishing || activity.isDestroyed) {
                MethodTracer.exit(8326)
                return
            }
            val windowToken = getWindowToken(activity)
            if (windowToken != null) {
                attachViews(activity, windowToken)
            } else {
                // The window isn't attached yet: retry shortly
                mainHandler.removeCallbacksAndMessages(null)
                mainHandler.postDelayed({
                    MethodTracer.enter(11008)
                    attachToActivity(activity)
                    MethodTracer.exit(11008)
                }, 100)
            }
            MethodTracer.exit(8326)
        }
    }

    private fun attachViews(activity: Activity, windowToken: IBinder?) {
        MethodTracer.enter(8327)
        if (activity.isDestroyed || activity.isFinishing) {
            MethodTracer.exit(8327)
            return
        }
        views.forEach {
            addViewToWindow(it, windowToken)
        }
        MethodTracer.exit(8327)
    }

    private fun addViewToWindow(view: BaseFloatView, windowToken: IBinder?) {
        MethodTracer.enter(8328)
        // Detaching first lets a view move between windows and keeps addView from being called on
        // a view that already has a parent.
        removeViewFromWindow(view)
        if (windowToken != null) {
            try {
                // An IllegalStateException from addView is swallowed; the view then stays
                // registered but off screen until the next attach.
                windowManager.addView(view, view.buildLayoutParams(windowToken))
            } catch (ignore: IllegalStateException) {
            }
        }
        MethodTracer.exit(8328)
    }

    private fun removeViewFromWindow(view: BaseFloatView) {
        MethodTracer.enter(8331)
        // A view that was never added, or was already removed, has no parent and is left alone.
        if (view.parent == null) {
            MethodTracer.exit(8331)
            return
        }
        if (view.isAttachedToWindow) {
            // Removal is synchronous, so the same view can be added to another window right after.
            windowManager.removeViewImmediate(view)
        }
        MethodTracer.exit(8331)
    }

    fun removeAllViews() {
        synchronized(this@FloatViewManager) {
            MethodTracer.enter(8335)
            // Cancels a pending attach retry, so a delayed attach for a paused activity cannot put
            // the views back.
            mainHandler.removeCallbacksAndMessages(null)
            views.forEach {
                removeViewFromWindow(it)
            }
            MethodTracer.exit(8335)
        }
    }

    private fun getWindowToken(activity: Activity): IBinder? {
        MethodTracer.enter(8338)
        // Null until the decor view is attached to a window, which is what makes tryAttach retry.
        val windowToken = activity.window.decorView.windowToken
        MethodTracer.exit(8338)
        return windowToken
    }

    override fun onAppCreateTask(): Task<Unit> {
        MethodTracer.enter(8340)
        // The task id is the canonical class name plus ":create"; FloatViewInstaller, passed as
        // the task scope, registers the lifecycle callbacks.
        val info = TaskInfo.create(
            id = "${FloatViewManager::class.java.canonicalName}:create", targetThread = true,
            taskScope = FloatViewInstaller
        )
        MethodTracer.exit(8340)
        return info
    }
}
