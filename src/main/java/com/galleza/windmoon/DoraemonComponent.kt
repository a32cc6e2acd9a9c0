/*
 * Singleton app component that starts a debug tool through DebugToolBridge and exposes its network
 * interceptors only after that start has succeeded. The initialized flag always holds the result
 * of the last init call. It gates forceState and both interceptor getters, which return false or
 * null until it is true. The create task retries init while the switch is on. The ready task,
 * declared with CoreComponent and NetworkComponent listed, pushes the flag to the bridge in the
 * main process.
 */
package com.galleza.windmoon

import android.content.Context
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.Interceptor

object DoraemonComponent : AppComponent() {

    private val initialized = AtomicBoolean(false)

    @JvmStatic
    val isInitialized: Boolean get() {
        return initialized.get()
    }

    @JvmStatic
    fun refreshState() {
        // Runs init regardless of DebugSwitch and overwrites the flag with its result, so a failed
        // init turns it back to false.
        initialized.set(DebugToolBridge.init(GlobalContext.getApplication(), false))
    }

    @JvmStatic
    fun forceState(state: Boolean): Boolean {
        DebugLog.log("DoraemonComponent.forceState():$state, $isInitialized")
        // The request is ANDed with the switch, so forceState(true) with the switch off forwards
        // false to the bridge.
        return if (!isInitialized) false else DebugToolBridge.forceState(state && DebugSwitch.isEnabled)
    }

    /**
     * 获取一级拦截器
     */
    @JvmStatic
    fun getPrimaryInterceptor(): Interceptor? {
        return if (!isInitialized) null else DebugToolBridge.interceptor
    }

    /**
     * 获取二级拦截器
     */
    @JvmStatic
    fun getSecondaryInterceptor(): Interceptor? {
        return if (!isInitialized) null else DebugToolBridge.getNetworkInterceptor()
    }

    override fun onAppCreateTask(): AppTask<Unit> {
        return SimpleTask.create("${DoraemonComponent::class.java.canonicalName}:create") { context: Context ->
            DebugLog.log("DoraemonComponent.onAppCreate():${initialized.get()}, ${DebugSwitch.isEnabled}")
            // Init is retried on each create while it keeps failing; the flag turns true only when
            // init succeeds.
            if (!initialized.get() && DebugSwitch.isEnabled) {
                initialized.set(DebugToolBridge.init(GlobalContext.getApplication(), false))
            }
        }
    }

    override fun onAppReadyTask(): AppTask<Unit> {
        return SimpleTask.create("${DoraemonComponent::class.java.canonicalName}:ready",
                listOf(CoreComponent::class.java, NetworkComponent::class.java), true) { context: Context ->
            DebugLog.log("DoraemonComponent.onAppReady():${initialized.get()}, ${DebugSwitch.isEnabled}")
            if (ProcessUtils.isMainProcess() && DebugSwitch.isEnabled) {
                // Passes the flag, so the tool is switched on only when init succeeded.
                DebugToolBridge.forceState(initialized.get())
            }
        }
    }
}
