/*
 * Runs tasks on the main thread through one shared Handler bound to the main looper, either at
 * once or after a delay.
 */
package com.galleza.windmoon

import android.os.Handler
import android.os.Looper

/** Posts work to the main thread. */
object MainThread {
    @JvmStatic
    val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun post(task: Runnable) {
        handler.post(task)
    }

    @JvmStatic
    fun postDelayed(task: Runnable, delayMillis: Long) {
        handler.postDelayed(task, delayMillis)
    }
}
