/*
 * Runs a main-thread tick that reposts itself after each heartbeat; the running flag and
 * removeCallbacks together end the loop.
 */
package com.galleza.windmoon

import android.os.Handler
import android.os.Looper

/** Calls the listener's onHeartbeat on the main thread every 5 s between start() and stop(). */
class HeartbeatTimer(private val listener: LinkListener) {
    private val handler = Handler(Looper.getMainLooper())
    private var running = false

    private val tick = object : Runnable {
        override fun run() {
            // A tick that was already running when stop() ran sees running false, so it neither
            // calls the listener nor reposts.
            if (!running) return
            listener.onHeartbeat()
            handler.postDelayed(this, INTERVAL)
        }
    }

    fun start() {
        // Stops a second start() from queuing a second chain of ticks.
        if (running) return
        running = true
        // The first heartbeat comes one interval after start, not at once.
        handler.postDelayed(tick, INTERVAL)
    }

    fun stop() {
        running = false
        handler.removeCallbacks(tick)
    }

    companion object {
        private const val INTERVAL = 5000L
    }
}
