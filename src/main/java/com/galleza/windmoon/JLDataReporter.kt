/*
 * Sends app lifecycle, login and purchase events to the JLData reporter, but only when the channel
 * code matches the value checked in channelAllowed. Each hook returns a SimpleStartupTask whose
 * name is this object's canonical class name plus a suffix. Every task logs the uid before the
 * channel check, so logging happens on every channel.
 */
package com.galleza.windmoon

import android.app.Application
import com.galveno.jldata.JLData
import com.quavatro.ingkee.mechanism.config.InkeConfig

/**
 * @Description JLData 渠道数据上报
 */
object JLDataReporter : StartupTaskProvider() {
    //是否渠道允许
    private val channelAllowed: Boolean =
        "TG84730" == InkeConfig.getChannelCode()

    override fun onAppCreateTask(): StartupTask<Unit> {
        return SimpleStartupTask.create(
            this@JLDataReporter.javaClass.canonicalName + ":create"
        ) {
            // The cast throws ClassCastException if the task is handed anything other than an
            // Application.
            val application = it as Application
            Logger.log(
                formatLog("onAppCreate():" + UserManager.getInstance().getUid())
            )
            if (channelAllowed) {
                JLData.REPORTER.init(application)
            }
        }
    }

    /**
     * Declares two ready prerequisites and asks for the main thread.
     */
    override fun onAppReadyTask(): StartupTask<Unit> {
        return SimpleStartupTask.create(
            this@JLDataReporter.javaClass.canonicalName + ":ready",
            listOf(FirstReadyPrerequisite::class.java, SecondReadyPrerequisite::class.java),
            wantMainThread = true
        ) {
            Logger.log(
                formatLog("onAppReady():" + UserManager.getInstance().getUid())
            )
            if (channelAllowed) {
                // With a current activity, active is reported at once; otherwise the first
                // non-null activity reference is awaited once. Nothing is reported if that
                // reference has already been cleared.
                ActivityTracker.getCurrentActivity()?.let { activity ->
                    JLData.REPORTER.active(activity)
                } ?: ActivityTracker.getActivityRef().observeNonNullOnce { activityRef ->
                    activityRef.get()?.let { activity -> JLData.REPORTER.active(activity) }
                }
            }
        }
    }

    override fun onLoginTask(): StartupTask<Unit> {
        return SimpleStartupTask.create(
            this@JLDataReporter.javaClass.canonicalName + ":login",
            listOf(LoginPrerequisite::class.java),
            wantMainThread = true
        ) {
            Logger.log(
                formatLog("onLogin():" + UserManager.getInstance().getUid())
            )
            // Registration also needs a logged-in user, with the uid passed as a string and false
            // as the second argument.
            if (channelAllowed
                && UserManager.getInstance().isLoggedIn
            ) {
                JLData.REPORTER
                    .register(UserManager.getInstance().getUid().toString(), false)
            }
        }
    }


    /**
     * Unlike the login task, this lists no prerequisites, yet it still reports complete only for a
     * logged-in user.
     */
    override fun onAppStartUpTask(): StartupTask<Unit> {
        return SimpleStartupTask.create(
            this@JLDataReporter.javaClass.canonicalName + ":startup",
            wantMainThread = true
        ) {
            Logger.log(
                formatLog("onAppStartUp():" + UserManager.getInstance().getUid())
            )
            if (channelAllowed
                && UserManager.getInstance().isLoggedIn
            ) {
                JLData.REPORTER.complete()
            }
        }
    }

    fun reportPurchase(amount: Int, order: String, id: String, name: String) {
        Logger.log(
            formatLog(
                "onPurchase():" + UserManager.getInstance()
                    .getUid() + ", " + amount.toString() + ", " + order + ", " + id + ", " + name
            )
        )
        // All purchase details are logged above even when the channel does not match.
        if (channelAllowed) {
            JLData.REPORTER.purchase(amount, order, id, name)
        }
    }
}
