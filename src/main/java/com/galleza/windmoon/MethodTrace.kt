package com.galleza.windmoon

import android.app.Activity
import android.util.Log

/**
 * Method tracer for instrumented code: a method calls enter(id) first and exit(id) with the same
 * id on every return path. Each thread keeps the stack of ids it has entered; exit pops back to its
 * id, so an enter left without its exit is dropped (and logged) when an outer method exits.
 * begin/end and the other pairs below are the same two calls under the names other instrumented
 * code uses; the (activity, hasFocus) calls record window focus changes.
 */
object MethodTrace {
    private const val TAG = "MethodTrace"

    private class Frames {
        var ids = IntArray(32)
        var size = 0
    }

    private val frames = object : ThreadLocal<Frames>() {
        override fun initialValue() = Frames()
    }

    @JvmStatic
    fun enter(id: Int) {
        val f = frames.get()!!
        if (f.size == f.ids.size) f.ids = f.ids.copyOf(f.size * 2)
        f.ids[f.size++] = id
    }

    @JvmStatic
    fun exit(id: Int) {
        val f = frames.get()!!
        var i = f.size - 1
        while (i >= 0 && f.ids[i] != id) i--
        if (i < 0) {
            Log.d(TAG, "exit($id) without enter on ${Thread.currentThread().name}")
            return
        }
        if (i < f.size - 1) {
            Log.d(TAG, "exit($id) drops unexited ${f.ids.copyOfRange(i + 1, f.size).contentToString()}")
        }
        f.size = i
    }

    @JvmStatic
    fun windowFocus(activity: Activity, hasFocus: Boolean) {
        Log.i(TAG, "window focus ${activity.javaClass.name} $hasFocus")
    }

    @JvmStatic fun begin(id: Int) = enter(id)
    @JvmStatic fun end(id: Int) = exit(id)
    @JvmStatic fun traceEnter(id: Int) = enter(id)
    @JvmStatic fun traceExit(id: Int) = exit(id)
    @JvmStatic fun markEnter(id: Int) = enter(id)
    @JvmStatic fun markExit(id: Int) = exit(id)
    @JvmStatic fun init(id: Int) = enter(id)
    @JvmStatic fun finish(id: Int) = exit(id)
    @JvmStatic fun linkHelper(id: Int) = enter(id)
    @JvmStatic fun enterMethod(id: Int) = enter(id)
    @JvmStatic fun exitMethod(id: Int) = exit(id)

    @JvmStatic fun traceWindowFocus(activity: Activity, hasFocus: Boolean) = windowFocus(activity, hasFocus)
    @JvmStatic fun windowFocusChanged(activity: Activity, hasFocus: Boolean) = windowFocus(activity, hasFocus)
    @JvmStatic fun onWindowFocusChanged(activity: Activity, hasFocus: Boolean) = windowFocus(activity, hasFocus)
    @JvmStatic fun notifyWindowFocus(activity: Activity, hasFocus: Boolean) = windowFocus(activity, hasFocus)
    @JvmStatic fun onFocusChanged(activity: Activity, hasFocus: Boolean) = windowFocus(activity, hasFocus)
    @JvmStatic fun trackFocus(activity: Activity, hasFocus: Boolean) = windowFocus(activity, hasFocus)
    @JvmStatic fun reportFocus(activity: Activity, hasFocus: Boolean) = windowFocus(activity, hasFocus)
    @JvmStatic fun handleHex(activity: Activity, hasFocus: Boolean) = windowFocus(activity, hasFocus)
}
