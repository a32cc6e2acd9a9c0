/*
 * Sets up app startup work by returning one ContextTask per lifecycle phase (attach, create,
 * ready, startup, login), each named by the class's canonical name plus a phase suffix. The
 * factory methods only build tasks; the lambdas do the work when the tasks run. Since
 * shouldInitialOnThisProcess lets the component load in every process, most steps check
 * isMainProcess() themselves. The ready task sets up crash reporting and JVerification after its
 * listed dependencies, and the login task later updates the crash-report user id.
 */
package com.galleza.windmoon

import android.app.Application
import android.content.Intent
import cn.jiguang.verifysdk.api.JVerificationInterface
import com.galleza.soulmatch.linkedme.LinkedMESchemaActivity
import com.galleza.soulmatch.update.AppUpdateUtils
import com.quavatro.ingkee.base.utils.android.Processes
import com.quavatro.ingkee.mechanism.config.InkeConfig
import com.microquation.linkedme.android.LinkedME
import com.microquation.linkedme.android.callback.LMDLResultListener
import com.microquation.linkedme.android.log.LMErrorCode
import com.microquation.linkedme.android.util.LinkProperties
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mars.xlog.Log

class LegacyComponent : AppComponent() {

    // makes sure JVerification is initialized only once
    private var started = false

    override fun onAppAttachTask(): AppTask<Unit> {
        MethodTrace.enter(8561)
        // The attach task is flagged blocking. It installs the Rx hooks and the network result
        // listener in every process, but builds the default EventBus only in the main process,
        // where subscriber exceptions are rethrown only in debug packages.
        val attachArrangement = ContextTask.create(this::class.java.canonicalName + ":attach", blocking = true) { _ ->
            MethodTrace.enter(8524)
            isTransitionRequired.installRxHooks()
            NetworkResultHooks.setResultListener(LoginExpiredListener)
            if (isMainProcess()) {
                de.greenrobot.event.EventBus.builder().logSubscriberExceptions(true).sendNoSubscriberEvent(false).throwSubscriberException(InkeConfig.isDebugPkg).installDefaultEventBus()
            }
            MethodTrace.exit(8524)
        }
        MethodTrace.exit(8561)
        return attachArrangement
    }

    override fun onAppCreateTask(): AppTask<Unit> {
        MethodTrace.enter(8562)
        // LinkedME setup is the only work in the create phase, is flagged async and has no process
        // check, so it runs in every process.
        val createArrangement = ContextTask.create(this::class.java.canonicalName + ":create", async = true) { _ ->
            initLinkedMe()
        }
        MethodTrace.exit(8562)
        return createArrangement
    }

    override fun onAppReadyTask(): AppTask<Unit> {
        MethodTrace.enter(8565)
        // CoreComponent and NetworkComponent are listed as dependencies. Inside, the context is
        // cast to Application in the main process, so a non-Application context would make that
        // cast throw.
        val task = ContextTask.create(this::class.java.canonicalName + ":ready", listOf(
                CoreComponent::class.java,
                NetworkComponent::class.java
        )) { context ->
            MethodTrace.enter(8426)
            setDuration.getInstance().init(context)
            OaidHelper.prepare(context)
            if (isMainProcess()) {
                ApplicationInstaller.install(context as Application)
                AppMonitor.getInstance().start()
                CacheCleaner.getInstance().clean()
                com.quavatro.ingkee.mechanism.track.Trackers.init()
                initCrashReporting()
                if (!started) {
                    started = true
                    initJVerification()
                }
            }
            // This upload sits outside the main-process check, so it runs in every process that
            // reaches this phase.
            StartupReporter.upload()
            MethodTrace.exit(8426)
        }
        MethodTrace.exit(8565)
        return task
    }

    override fun onAppStartUpTask(): AppTask<Unit> {
        MethodTrace.enter(8567)
        val startupArrangement = ContextTask.create(this::class.java.canonicalName + ":startup", blocking = true) { _ ->
            MethodTrace.enter(8472)
            if (isMainProcess()) {
                AppUpdateUtils.init(GlobalContext.getApplication())
            }
            MethodTrace.exit(8472)
        }
        MethodTrace.exit(8567)
        return startupArrangement
    }

    override fun onLoginTask(): AppTask<Unit> {
        MethodTrace.enter(8569)
        // This task depends on UserComponent and sets the crash-report user id to the uid at
        // login. configureCrashReport set it earlier from the uid seen during the ready phase.
        val loginArrangement = ContextTask.create(this::class.java.canonicalName + ":login", listOf(UserComponent::class.java)) { _ ->
            MethodTrace.enter(8496)
            CrashReport.setUserId(UserManager.ins().uid.toString())
            MethodTrace.exit(8496)
        }
        MethodTrace.exit(8569)
        return loginArrangement
    }

    private fun initCrashReporting() {
        MethodTrace.enter(8573)
        configureCrashReport()
        MethodTrace.exit(8573)
    }

    private fun initLinkedMe() {
        MethodTrace.enter(8582)
        LinkedME.getInstance(GlobalContext.getContext(), "YOUR_LINKEDME_KEY") //初始化
        if (InkeConfig.isDebugPkg) {
            LinkedME.getInstance().setDebug()
        }
        LinkedME.getInstance().setImmediate(true)

// 在LinkedME初始化后，注册回调监听
        LinkedME.getInstance().setHandleActivity(LinkedMESchemaActivity::class.java.name)
        // The listener ignores its intent and error arguments and reads the referred link
        // properties instead; a null result ends the callback with nothing stored.
        LinkedME.getInstance().setDeepLinkListener(object : LMDLResultListener() {
            override fun dlResult(intent: Intent?, lmError: LMErrorCode?) {
                MethodTrace.enter(8641)
                val linkProperties = LinkProperties.getReferredLinkProperties()
                AppLogger.logDebug("LinkedME setDeepLinkListener dlResult getReferredLinkProperties = $linkProperties")
                if (linkProperties == null) {
                    MethodTrace.exit(8641)
                    return
                }
                val linkedMe = LinkedMeProcessor
                linkedMe.setLinkProperties(linkProperties)
                AppLogger.logDebug("LinkedME setDeepLinkListener, ${UserManager.ins().isLoggedIn}, ${AppLogger.isInitialized()}")
                // The properties are stored on LinkedMeProcessor first but are reported only when
                // a user is logged in and AppLogger is initialized; otherwise they stay stored
                // without a report from here.
                if (UserManager.ins().isLoggedIn && AppLogger.isInitialized()) {
                    linkedMe.reportLinkProperties()
                }
                MethodTrace.exit(8641)
            }
        })
        MethodTrace.exit(8582)
    }

    private fun configureCrashReport() {
        MethodTrace.enter(8580)
        val strategy = CrashReport.UserStrategy(GlobalContext.getContext())
        strategy.appChannel = InkeConfig.getAdTraceCode()
        val processName = Processes.getProcessName()
        // Upload is on only when the process name equals the package name. A null name, or one
        // with a suffix such as ":push", turns it off.
        strategy.isUploadProcess = processName != null && processName == GlobalContext.getPackageName()
        strategy.setCrashHandleCallback(object : CrashReport.CrashHandleCallback() {
            override fun onCrashHandleStart(
                    crashType: Int,
                    errorType: String,
                    errorMessage: String,
                    errorStack: String
            ): MutableMap<String, String>? {
                // Locking on the callback object makes concurrent crash callbacks take turns, so
                // reports and log flushes do not interleave.
                synchronized(this) {
                    MethodTrace.enter(8699)
                    // Any exception from reporting or flushing is only logged, so the base class's
                    // map is still returned.
                    try {
                        CrashReporter.reportCrash(crashType, errorType, errorMessage, errorStack)
                        AppLogger.logDebug("*****Flush Before Crash!*****")
                        Log.appenderFlush(true)
                    } catch (e: Exception) {
                        AppLogger.logError(e.message)
                    }
                    val onCrashHandleStart = super.onCrashHandleStart(crashType, errorType, errorMessage, errorStack)
                    MethodTrace.exit(8699)
                    return onCrashHandleStart
                }
            }
        })
        CrashReport.initCrashReport(GlobalContext.getContext(), "YOUR_BUGLY_APP_ID", false, strategy)
        CrashReport.setUserId(UserManager.ins().uid.toString())
        MethodTrace.exit(8580)
    }

    private fun initJVerification() {
        MethodTrace.enter(8575)
        // Debug mode is turned off right after init is started with JVerifyInitCallback.
        JVerificationInterface.init(GlobalContext.getContext(), JVerifyInitCallback)
        JVerificationInterface.setDebugMode(false)
        MethodTrace.exit(8575)
    }

    /**
     * Returning true lets every process set up this component; the isMainProcess checks inside the
     * tasks limit what actually runs.
     */
    override fun shouldInitialOnThisProcess(): Boolean {
        return true
    }
}
