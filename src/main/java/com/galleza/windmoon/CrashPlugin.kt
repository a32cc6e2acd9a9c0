package com.galleza.windmoon

import android.app.Application
import android.util.Log
import android.os.Looper
import com.wellara.apm.base.request.SubType
import com.wellara.apm.crash.NativeHandler
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

internal class CrashPlugin : IssueReporter() {

    /**
     * True between a successful markPaused and the next markStopped; compareAndSet turns repeated
     * calls of either one into no-ops.
     */
    private val started = AtomicBoolean(false)
    /**
     * Volatile because the attach thread writes it and installNative writes it again on the main
     * thread.
     */
    @Volatile
    private var crashDir: String = ""

    override fun attach(application: Application) {
        super.attach(application)

        // Runs on its own thread so deleting files does not block the caller. It sets crashDir
        // to the same directory installNative uses before reading it.
        Thread {
            crashDir = application.getExternalFilesDir("inke_crash_native_temp").toString()
            clearCrashDir(this)
        }.start()
    }

    override fun markPaused() {
        super.markPaused()
        // Only the first call after a stop goes on; later calls return without installing again.
        if (!started.compareAndSet(false, true)) {
            return
        }
        val plugin = this

        val runnable = Runnable lambda@{ installOnMain(plugin) }

        // On the main thread the install runs inline; from any other thread it is posted to the
        // main handler, so it finishes after this call returns.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            runnable.run()
        } else {
            Log.w(TAG, "start CrashPlugin in Thread[${Thread.currentThread().id}] but not in mainThread!")
            MainThread.handler.post(runnable)
        }
    }

    override fun markStopped() {
        super.markStopped()
        if (!started.compareAndSet(true, false)) {
            return
        }
        val runnable = Runnable lambda@{ uninstallNative() }

        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            runnable.run()
        } else {
            Log.w(TAG, "stop CrashPlugin in Thread[${Thread.currentThread().id}] but not in mainThread!")
            MainThread.handler.post(runnable)
        }
    }

    fun startIfCrashType(types: Array<SubType>) {
        // An empty array also matches none, so it stops capture as well.
        if (types.none { it.type == CRASK_TYPE }) {
            markStopped()
        }
    }

    override fun onIssue(issue: Issue) {
        super.onIssue(issue)
        ApmManager.reportIssue(issue)
    }

    /**
     * Builds a config with the package name ("unknown" if empty), the channel (empty if null) and
     * the temp dir. It then installs the Java handler and, because nativeEnabled is fixed true,
     * passes every config field to the native handler.
     */
    private fun installNative() {
        val app = application.applicationContext
        val config = CrashConfig()
        with(config) {
            packageName = app.packageName.takeIf { it.isNotEmpty() } ?: "unknown"
            channel = ChannelReader.getChannelId(app) ?: ""
            nativeTempDir = app.getExternalFilesDir("inke_crash_native_temp").toString()

            crashDir = nativeTempDir
        }
        JavaCrashHandler.getInstance().install()
        if (config.nativeEnabled) {
            with(config) {
                NativeHandler.getInstance().handleMessage(app, packageName, channel, nativeTempDir, nativeEnabled, rethrowEnabled, traceLimit, logLimit, lineLimit, allThreadsEnabled, anrEnabled, dumpEnabled, javaEnabled, signalEnabled, mode, threadFilters)
            }
        }
    }

    private fun uninstallNative() {
        JavaCrashHandler.getInstance().uninstall()
        NativeHandler.getInstance().disable()
    }

    /**
     * Only the three identity fields are settable; every limit and flag is a fixed value handed
     * straight to the native handler.
     */
    class CrashConfig {
        var packageName: String = ""
        var channel: String = ""
        var nativeTempDir: String = ""
        val nativeEnabled = true
        val rethrowEnabled = true
        val traceLimit = 50
        val logLimit = 50
        val lineLimit = 200
        val allThreadsEnabled = true
        val anrEnabled = true
        val dumpEnabled = true
        val javaEnabled = true
        val signalEnabled = true
        val mode = 1
        val threadFilters: Array<String>? = null
    }

    companion object {
        private const val TAG = "APM.CrashPlugin"
        private const val CRASK_TYPE = "CRASH"

        // Deletes the files left in the native crash temp directory.
        private fun clearCrashDir(handler: CrashPlugin) {
            try {
                val crashDirFile = File(handler.crashDir)
                // A missing path or a non-directory skips deletion; only the direct entries of the
                // directory are deleted.
                if (crashDirFile.exists() && crashDirFile.isDirectory) {
                    val files = crashDirFile.listFiles()
                    if (files != null && files.isNotEmpty()) {
                        files.forEach {
                            it.delete()
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "JavaCrashHandler report failed", e)
            }
        }

        private fun installOnMain(plugin: CrashPlugin) {
            plugin.installNative()
        }
    }
}
