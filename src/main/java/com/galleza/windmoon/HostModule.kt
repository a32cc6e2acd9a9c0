/*
 * Wires host setup into app startup and propagates a host change to shared state. changeHost2
 * first asks ApiUrlHelper whether a change is needed. If so, it stores the app, upload and
 * financial hosts in HostRegistry and resets HostState. It then passes the app host to
 * HostUpdater, HostHolder and EnvConfig in that order.
 */
package com.galleza.windmoon

import com.quavatro.ingkee.mechanism.config.InkeConfig

class HostModule : AppModule() {

    companion object {

        /**
         * Passes [o] to [success] when [shuntMethod] accepts it, otherwise to [fail].
         */
        inline fun <T> shunt(o: T?, shuntMethod: (T?) -> Boolean, success: (T) -> Unit, fail: (T?) -> Unit) {
            // If shuntMethod accepts null, o!! throws a NullPointerException instead of calling
            // success.
            if (shuntMethod(o)) success(o!!) else fail(o)
        }

        fun changeHost2() {
            val apiUrlHelper = ApiUrlHelper.getInstance()
            Logger.logDebug(LogFormatter.formatLogMessage("changeHost():" + apiUrlHelper.needChangeHost()))
            val urlHelper = ApiUrlHelper.getInstance()
            // When no change is needed, every holder keeps its current host.
            if (!urlHelper.needChangeHost()) {
                return
            }
            val host = urlHelper.appHost()
            HostRegistry.instance.put(mapOf(Pair("APP_HOST", host),
                    Pair("UPLOAD_HOST", urlHelper.uploadHost()),
                    Pair("FINANCIAL_HOST", urlHelper.financialHost())), "APP_HOST")
            HostState.reset()
            HostUpdater.instance.updateHosts(host)
            HostHolder.hostSetter.setHost(host)
            EnvConfig.Builder.configure(host, InkeConfig.useTestEnv())
        }
    }

    override fun onAppCreateTask(): StartupTask<Unit> = HostCreateTask()

    override fun onAppReadyTask(): StartupTask<Unit> = HostReadyTask()
}
