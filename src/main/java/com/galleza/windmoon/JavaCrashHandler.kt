/*
 * A single shared instance catches uncaught exceptions for the whole process. install remembers
 * the current default handler and puts this one in its place. On a crash it marks the launch
 * plugin stopped and restores the remembered handler. It then writes the stack trace to a storage
 * file, reports it to the crash plugin as a CRASH issue, flushes xlog, and passes the crash on to
 * the remembered handler.
 */
package com.galleza.windmoon

import android.util.Log
import org.json.JSONObject

class JavaCrashHandler private constructor() : Thread.UncaughtExceptionHandler {
    private var defaultHandler: Thread.UncaughtExceptionHandler? = null

    fun install() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        try {
            Thread.setDefaultUncaughtExceptionHandler(this)
        } catch (e: Exception) {
            Log.e("APM.CrashHandler", "JavaCrashHandler setDefaultUncaughtExceptionHandler failed", e)
        }
    }

    fun uninstall() {
        try {
            Thread.setDefaultUncaughtExceptionHandler(defaultHandler)
        } catch (e: Exception) {
            Log.e("APM.CrashHandler", "JavaCrashHandler setDefaultUncaughtExceptionHandler failed", e)
        }
    }

    override fun uncaughtException(thread: Thread, e: Throwable) {
        ApmManager.findPlugin(LaunchPlugin::class.java)?.markStopped()

        // The previous handler is restored first, so a second crash during reporting goes to it
        // instead of coming back here.
        defaultHandler?.run { Thread.setDefaultUncaughtExceptionHandler(this) }

        try {
            reportCrash(e)
        } catch (exp: Exception) {
            Log.e("APM.CrashHandler", "JavaCrashHandler handleException failed", exp)
        }

        com.tencent.mars.xlog.Log.appenderFlush(true)

        try {
            defaultHandler?.uncaughtException(thread, e)
        } catch (exp: Exception) {
            Log.e("APM.CrashHandler", "JavaCrashHandler defaultHandler error", exp)
        }
    }

    private fun reportCrash(e: Throwable) {
        val stackTraceElements = e.stackTrace
        val stackTrace = StackTraceUtils.format(stackTraceElements, 0, 0)

        // Follows the cause chain to its end: a RuntimeException wrapping an IOException reports
        // the IOException's class name and message.
        val rootCause = generateSequence(e) { it.cause }.last()

        try {
            val stateViewModel = ApmManager
            // Without a CrashPlugin, nothing is written or reported.
            val crashPlugin = stateViewModel.findPlugin(CrashPlugin::class.java) ?: return
            val data = JSONObject()
            data.put("event_desc", rootCause::class.java.name)
            data.put("event_diagnosis", rootCause.message ?: "unknown")
            val now = System.currentTimeMillis()
            // The same millisecond value names the storage key and stamps the Issue.
            val key = now.toString()
            val file = stateViewModel.getStorageFile(key, null, stackTrace, null)
            if (file != null) {
                data.put("statck_file", file.absolutePath)
                val hash = StackTraceUtils.hash(stackTraceElements, 0, 0)
                data.put("statck_hash", hash)
                crashPlugin.onIssue(Issue("CRASH", now, data, file))
            } else {
                Log.e("APM.CrashHandler", "create log file error")
            }
        } catch (exception: Exception) {
            Log.e("APM.CrashHandler", "JavaCrashHandler report failed", exception)
        }
    }

    companion object {
        @Volatile
        private var instance: JavaCrashHandler? = null
        /**
         * Double-checked locking on the companion, with a volatile field, creates at most one
         * instance.
         */
        fun getInstance() = instance ?: synchronized(this) {
            instance ?: JavaCrashHandler().also { instance = it }
        }
    }
}
