package com.galleza.windmoon

import android.content.Context
import com.quavatro.ingkee.serviceinfo.HostUpdateManager

/**
 * The app host as [HostModule] applies it: the "need change" mark of the host settings, the
 * host last applied, the server details holding it and the environment it belongs to.
 */
object HostState {
    /** Clears the mark of [ApiUrlHelper.needChangeHost] once the new hosts are applied. */
    @JvmStatic
    fun reset() = ApiUrlHelper.getInstance().refresh()
}

class HostUpdater {
    @Volatile
    var host: String? = null
        private set

    fun updateHosts(host: String?) {
        this.host = host
    }

    /** Asks the server for the hosts again; HostUpdateManager applies the answer. */
    fun update() = HostUpdateManager.requestUpdate(object : HostUpdateManager.HostUpdateCallback {
        override fun onFailure(error: Throwable?) {
            Logger.info("host update failed: " + error?.message)
        }

        override fun onSuccess() {}
    })

    companion object {
        @JvmStatic
        val instance = HostUpdater()
    }
}

object HostHolder {
    @JvmStatic
    val hostSetter = ServerInfo()
}

object EnvConfig {
    @Volatile
    var host: String? = null
        private set

    @Volatile
    var testEnv = false
        private set

    object Builder {
        @JvmStatic
        fun configure(host: String?, testEnv: Boolean) {
            EnvConfig.host = host
            EnvConfig.testEnv = testEnv
        }
    }
}

/** Loads the host key list (assets/host_config.json), so URL lookups can fill in their hosts. */
class HostCreateTask : Task<Unit>() {
    override fun create(context: Context) {
        HostConfigManager.getInstance().prepare().toBlocking().first()
    }

    override fun isAsync() = true
}

/** Applies the cached hosts that a URL lookup fell back to (see [HostModule.changeHost2]). */
class HostReadyTask : Task<Unit>() {
    override fun create(context: Context) = HostModule.changeHost2()
}
