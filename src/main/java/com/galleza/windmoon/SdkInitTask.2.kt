/*
 * Runs SDK initialization as a named main-thread startup task, logging exceptions rather than
 * rethrowing them.
 */
package com.galleza.windmoon

import android.app.Application

class SdkInitTask : AppInitializer() {
    override fun onAppCreateTask(): StartupTask<Unit> {
        return ContextTask.create(SdkInitTask::class.java.canonicalName + ":create", mainThread = true) {
            try {
                SdkInitializer.initialize(it as Application)
            } catch (e: Exception) {
                LogUtils.logError(e.message)
            }
        }
    }

    override fun shouldInitialOnThisProcess(): Boolean {
        // Only the main process and the content viewer process report true.
        return ProcessUtils.isMainProcess() || ProcessUtils.isContentViewerProcess()
    }

}
