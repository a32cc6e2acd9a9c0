/*
 * Startup task that sets up StartupMonitor at application attach and flushes its data once startup
 * is done. The attach step must run first, because it passes the app root path, a log level of
 * NONE and a uid provider. On API 23 and above, the flush waits until the main thread is first
 * idle.
 */
package com.galleza.windmoon

import android.os.Build
import android.os.Looper
import android.os.MessageQueue
import com.wellara.ikstartup.core.LogUtil
import java.io.File

class StartupMonitorTask : AppStartupTask(){
    override fun onAppAttachTask(): InitTask<Unit> {
        MethodTracer.enter(8544)
        val attachInitListener = LambdaInitTask.create("${javaClass.simpleName}:attach", null, true, false, false) {
            MethodTracer.enter(8744)
            try {
                StartupMonitor.init("SweetWords", "5.4.30", StorageUtils.getAppRootPath(), LogUtil.LogLevel.NONE, 30,
                        object : UidProvider {
                            override fun getUid(): Int {
                                MethodTracer.enter(8434)
                                val uid = UserManager.ins().uid
                                MethodTracer.exit(8434)
                                return uid
                            }
                        })
                // Events are written under an ik_startup folder in the app root path. Any
                // exception from this setup is printed and not rethrown, so startup goes on.
                StartupEventRecorder.getInstance().setEventUri(File(StorageUtils.getAppRootPath(), "ik_startup").absolutePath)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            MethodTracer.exit(8744)
        }
        MethodTracer.exit(8544)
        return attachInitListener
    }

    override fun onAppStartUpTask(): InitTask<Unit> {
        MethodTracer.enter(8545)
        val startupInitListener = LambdaInitTask.create("${javaClass.simpleName}:startup", null, true, false, false) {
            MethodTracer.enter(8484)
            // Looper.getQueue exists only from API 23, so older versions flush right away.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                StartupMonitor.flush()
            } else {
                Looper.getMainLooper().queue.addIdleHandler(PreloadIdleHandler)
            }
            MethodTracer.exit(8484)
        }
        MethodTracer.exit(8545)
        return startupInitListener
    }

    private object PreloadIdleHandler : MessageQueue.IdleHandler {
        override fun queueIdle(): Boolean {
            MethodTracer.enter(8623)
            StartupMonitor.flush()
            MethodTracer.exit(8623)
            // Returning false removes this handler after its first run, so the flush happens only
            // once.
            return false
        }

    }
}
