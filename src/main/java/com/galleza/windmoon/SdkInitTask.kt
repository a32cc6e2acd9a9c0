/*
 * Supplies the app's startup work for monitoring, image hosts and logging. onAppCreateTask returns
 * a named lambda task, run with a Context, that builds an ApmManager with launch, crash and
 * SlaPath plugins. The same task then sets up ImageUrlConfig with a host provider. onLoginTask
 * returns a new LogDelegateTask from createListener.
 */
package com.galleza.windmoon

import android.app.Application
import android.content.Context
import com.quavatro.ingkee.mechanism.config.InkeConfig

internal class SdkInitTask : BaseInitTask() {
    override fun onLoginTask(): StartupTask<*>? {
        MethodTrace.traceEnter(8629)
        val createListener = createListener()
        MethodTrace.traceExit(8629)
        return createListener
    }

    override fun onAppCreateTask(): StartupTask<Unit> {
        MethodTrace.traceEnter(8627)
        // The lambda runs only when the startup framework executes the task, not during this call.
        // Its name is the class's canonical name plus ":create".
        val create = LambdaTask.create(SdkInitTask::class.java.canonicalName + ":create") { context: Context ->
            MethodTrace.traceEnter(8760)
            val compat = LaunchConfig()
            compat.names = "com.galleza.soulmatch.LauncherActivity;"
            // Launch monitoring is configured for LauncherActivity but switched off.
            compat.enabled = false
            compat.autoReconnect = false
            // The cast requires the task's context to be the Application, or it throws
            // ClassCastException.
            val builder = ApmManager.Builder(context as Application)
                    .addPlugin(LaunchPlugin(compat))
                    .addPlugin(CrashPlugin())
                    .addPlugin(SlaPathPlugin())
                    .setAppName("SweetWords")
                    .setDebugMode(InkeConfig.useTestEnv())
                    .setSession(
                            (AppConstants.appId.toString())
                    )
                    .setAccessor(object : ReportPayload {
                        // The getter runs on every read, so each report picks up the current user
                        // value.
                        override val code: Int? get() {
                            MethodTrace.traceEnter(8752)
                            val instance = LoggedInUser
                                    .K0()
                            val uid = instance.`K0$XI`()
                            MethodTrace.traceExit(8752)
                            return uid
                        }
                    })

            // initMmkv is called on the builder before build.
            builder.initMmkv().build()

            // Both getters query ApiUrlHelper on every read rather than storing a host once.
            ImageUrlConfig.init(false, object : ImageHostProvider {
                override val appHost: String
                    get() {
                        MethodTrace.traceEnter(8587)
                        val apiUrlHelper = ApiUrlHelper.getInstance()
                        val appHost = apiUrlHelper.appHost()
                        MethodTrace.traceExit(8587)
                        return appHost
                    }
                override val imageScaleHost: String
                    get() {
                        MethodTrace.traceEnter(8589)
                        val apiUrlHelper = ApiUrlHelper.getInstance()
                        val imageScaleHost = apiUrlHelper.imageScaleHost
                        MethodTrace.traceExit(8589)
                        return imageScaleHost
                    }
            })
            MethodTrace.traceExit(8760)
        }
        MethodTrace.traceExit(8627)
        return create
    }

    /**
     * Each call creates a new LogDelegateTask.
     */
    fun createListener(): LogDelegateTask {
        MethodTrace.traceEnter(8628)
        val logDelegate = LogDelegateTask()
        MethodTrace.traceExit(8628)
        return logDelegate
    }
}
