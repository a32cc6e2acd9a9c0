/*
 * Startup module that supplies four main-process init tasks. On create it chooses the network
 * environment. On ready it builds a tracker and starts scheduled refresh. On login it refreshes
 * that tracker, and on logout it calls onDestroy. Each task name is the canonical class name plus
 * a phase suffix.
 */
package com.galleza.windmoon

import com.quavatro.ingkee.mechanism.config.InkeConfig

class NetworkEnvModule : AppCallbacks() {

    /**
     * Shared by the ready, login and logout tasks; set only by the ready task, so the other two
     * use ?. and do nothing before it runs.
     */
    private var tracker: TrackBeautyTabShow? = null

    override fun onAppCreateTask(): InitTask<Unit> {
        return SimpleInitTask.create(
            "${NetworkEnvModule::class.java.canonicalName}:create",
            isMainProcess = true,
            onBlock = { configureEnv() }
        )
    }

    override fun onAppReadyTask(): InitTask<Unit> {
        return SimpleInitTask.create(
            "${NetworkEnvModule::class.java.canonicalName}:ready",
            dependsOn = listOf(ReadyPrerequisite::class.java),
            isMainProcess = true,
            onBlock = {
                tracker = TrackBeautyTabShow(HostUpdater.instance)
                tracker?.startScheduledRefresh()
            }
        )
    }

    override fun onLoginTask(): InitTask<Unit> {
        return SimpleInitTask.create(
            "${NetworkEnvModule::class.java.canonicalName}:login",
            dependsOn = listOf(LoginPrerequisite::class.java),
            isMainProcess = true,
            onBlock = { tracker?.refresh() }
        )
    }

    override fun onLogoutTask(): InitTask<Unit> {
        return SimpleInitTask.create(
            "${NetworkEnvModule::class.java.canonicalName}:logout",
            dependsOn = listOf(LogoutTask::class.java),
            isMainProcess = true,
            onBlock = { tracker?.onDestroy() }
        )
    }

    private fun configureEnv() {
        // 网络环境
        val test  = true
        val prod = false
        // InkeConfig.useTestEnv() picks which environment is set.
        val target = if (InkeConfig.useTestEnv()) test else prod
        EnvConfig.Builder.configure(EnvConfig.host, target)
    }
}
