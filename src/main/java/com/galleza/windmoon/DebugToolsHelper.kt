/*
 * Static hooks for debug tooling that other code calls. Both interceptor getters return null, so
 * nothing is added to an OkHttp client from here. The switch and setup calls forward to
 * DebugToolsBridge.
 */
package com.galleza.windmoon

import android.app.Application
import android.util.Log
import kotlin.jvm.JvmStatic
import okhttp3.Interceptor

class DebugToolsHelper {
    companion object {
        @JvmStatic
        fun getInterceptor(): Interceptor? {
            return null
        }

        @JvmStatic
        fun getNetworkInterceptor(): Interceptor? {
            return null
        }

        @JvmStatic
        fun forceState(on: Boolean): Boolean {
            MethodTracer.enter(42884)
            Log.d("Doraemons", ".forceState():$on")
            if (on) {
                DebugToolsBridge.enable()
            } else {
                DebugToolsBridge.disable()
            }
            return true.also {
                MethodTracer.exit(42884)
            }
        }

        @JvmStatic
        fun init(application: Application, keepState: Boolean): Boolean {
            MethodTracer.enter(42883)
            try {
                DebugToolsBridge.install(application)
            } catch (e: Exception) {
                Log.d("Doraemons", ".init():error=" + e.message)
            } finally {
                if (!keepState) {
                    DebugToolsBridge.disable()
                }
            }
            return false.also {
                MethodTracer.exit(42883)
            }
        }
    }
}
