package com.galleza.windmoon

import android.app.Application
import com.quavatro.ingkee.mechanism.config.InkeConfig
import okhttp3.Interceptor

/** The debug tools are on only in debug packages. */
object DebugSwitch {
    @get:JvmName("enabled")
    val isEnabled: Boolean
        get() = InkeConfig.isDebugPkg

    @JvmStatic
    fun isEnabled(): Boolean = isEnabled
}

/**
 * The app's side of the debug kit (DoraemonKit). The kit is not part of this build, so it never
 * starts: init and forceState report it off and it adds no HTTP interceptors.
 */
object DebugToolBridge {
    val interceptor: Interceptor? = null

    fun init(application: Application, showEntry: Boolean): Boolean = false

    fun forceState(enabled: Boolean): Boolean = false

    fun getNetworkInterceptor(): Interceptor? = null
}
