/*
 * Base for tracers that receive app-state and network-stats callbacks but ignore both by default,
 * and that track an alive flag. markAlive and markDead change the flag under the instance lock and
 * call onAlive or onDead only when the flag really changes, so repeated calls do nothing. The
 * companion forwards static entry points to MethodTrace.
 */
package com.galleza.windmoon

import android.app.Activity
import android.util.Log

abstract class Tracer: BaseObserver(), AppStateListener
{
    /** The MethodTrace calls under this name, as instrumented code calls them. */
    companion object {
        @JvmStatic fun enter(id: Int) = MethodTrace.enter(id)
        @JvmStatic fun exit(id: Int) = MethodTrace.exit(id)
        @JvmStatic fun onWindowFocus(activity: Activity, hasFocus: Boolean) = MethodTrace.windowFocus(activity, hasFocus)
        @JvmStatic fun notifyWindowFocus(activity: Activity, hasFocus: Boolean) = MethodTrace.windowFocus(activity, hasFocus)
        @JvmStatic fun windowFocusChanged(activity: Activity, hasFocus: Boolean) = MethodTrace.windowFocus(activity, hasFocus)
    }

    override fun onForegroundChanged(isForeground: Boolean) {
    }

    override fun onStatsReported(iface: String?, duration: Long,
                                 bytesRecvBytes: Long, flag: Boolean,
                                 bytesSentBytes: Long, bytesSentPackets: Long,
                                 pktIgnoredIncoming: Long, pktIgnoredOutgoing: Long
    ) {
    }

    // Written only under the instance lock; being volatile also lets any read outside that lock
    // see the latest value.
    @Volatile
    private var active = false

    // Two markAlive calls run onAlive once, and a later markDead runs onDead once.
    fun markAlive() {
        synchronized(this) {
            if (!active) {
                active = true
                onAlive()
            }
        }
    }

    fun markDead() {
        synchronized(this) {
            if (active) {
                active = false
                onDead()
            }
        }
    }

    // Runs while the instance lock is held, so concurrent markAlive or markDead calls wait until
    // an override returns.
    protected open fun onAlive() {
        Log.i("APM.Tracer", "[onAlive] ${this::class.java.name}")
    }

    protected open fun onDead() {
        Log.i("APM.Tracer", "[onDead] ${this::class.java.name}")
    }
}
