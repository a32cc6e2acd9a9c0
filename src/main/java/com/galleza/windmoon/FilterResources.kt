/*
 * Keeps a map from the names of entries in the app's filter_res directory to their paths, filling
 * it by scanning that directory or, if it is empty, by downloading and unzipping a zip archive
 * into it. The app-ready and login hooks clear the map and start a download, and the logout hook
 * clears it and resets the in-progress flag. getFilterPath answers from the map, or returns an
 * empty string and starts a download. startDownload launches a coroutine on the computation pool
 * that rescans first and downloads only when the scan finds nothing.
 */
package com.galleza.windmoon

import android.util.ArrayMap
import com.quavatro.ingkee.network.download.param.ReqDonwloadParam
import java.io.File
import java.util.concurrent.ExecutorService
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FilterResources {
    object Bundles : AppLifecycleComponent() {

        /**
         * The shared computation thread pool wrapped as a coroutine dispatcher, so scanning,
         * polling and unzipping run there.
         */
        private val computationDispatcher: ExecutorCoroutineDispatcher = (ThreadPools.COMPUTATION_THREAD_POOL.get() as ExecutorService).asCoroutineDispatcher()
        /**
         * Set before a job is launched and cleared when the job ends or on logout; startDownload
         * returns at once while it is true.
         */
        private var downloading = false
        /**
         * Entries are only added by refreshFilterPaths and removed only by the lifecycle hooks
         * clearing the map.
         */
        private val filterPaths = ArrayMap<String, String>()

        override fun onAppReadyTask(): LifecycleTask<Unit> = ContextLifecycleTask.create("${Bundles::class.java.canonicalName}:ready", listOf(ReadyDependencyTask::class.java, ReadyExtraDependencyTask::class.java)) {
            filterPaths.clear()
            startDownload()
        }

        override fun onLoginTask(): LifecycleTask<Unit> = ContextLifecycleTask.create("${Bundles::class.java.canonicalName}:login", listOf(LoginDependencyTask::class.java)) {
            filterPaths.clear()
            startDownload()
        }

        override fun onLogoutTask(): LifecycleTask<Unit> = ContextLifecycleTask.create("${Bundles::class.java.canonicalName}:logout", listOf(LogoutDependencyTask::class.java)) {
            downloading = false
            filterPaths.clear()
        }

        /**
         * A missing name triggers startDownload, and the caller gets an empty string this time; a
         * later call can succeed once the job has rescanned the directory.
         */
        fun getFilterPath(bundleName: String): String {
            if (filterPaths.size > 0 && filterPaths.get(bundleName) != null) {
                return filterPaths.get(bundleName)!!
            }
            startDownload()
            return ""
        }

        @Synchronized
        private fun startDownload() {
            if (downloading) {
                return
            }
            downloading = true
            GlobalScope.launch(computationDispatcher) {
                // If the directory already holds files, the job stops after the rescan without
                // downloading.
                downloading = true
                refreshFilterPaths()
                if (filterPaths.size > 0) {
                    AppLogger.info(AppUtils.formatLogMessage("filter resource is exist"))
                    downloading = false
                    return@launch
                }
                AppLogger.info(AppUtils.formatLogMessage("download filter resource start"))
                downloadFilterResources()
                AppLogger.info(AppUtils.formatLogMessage("download filter resource finish"))
                downloading = false
            }
        }

        /**
         * Subscribes to the download stream, then polls every 300 ms until onNext or onError sets
         * finished.
         */
        private suspend fun downloadFilterResources() {
            val param = ReqDonwloadParam("https://res.app.example/filter_res.zip")
            val cacheDir = getFilterDir()
            param.fileName = "filter_res.zip"
            param.folder = cacheDir.absolutePath
            var result: DownloadResult? = null
            var finished = false
            ResourceDownloader.downloadAll(param)
                .doOnNext {
                    result = it
                    finished = true
                }
                .doOnError {
                    result = null
                    finished = true
                }
                .subscribe()
            // Poll until the download reports a result or an error
            while (!finished) {
                delay(300)
            }
            // The error callback leaves result null, so a stream error and a failed connection
            // both end here.
            if (result == null || result?.connectSuccess() != true) {
                AppLogger.errorLine(AppUtils.formatLogMessage("filter resource download fail"))
                return
            }
            val zipFile = result?.downloadedFileName() ?: ""
            val zipFilePath = "${cacheDir}${File.separator}${zipFile}"
            if (FileUtils.isFileNonEmpty(zipFilePath)) {
                val zipDir = cacheDir.absolutePath
                val unzipResult = unzipFile(zipFilePath, zipDir)
                // The archive is deleted whether or not unzipping succeeded, so the rescan below
                // does not list the zip itself as a filter.
                File(zipFilePath).delete()
                if (!unzipResult) {
                    AppLogger.info(AppUtils.formatLogMessage("filter resource unzip fail"))
                    return
                }
                AppLogger.info(AppUtils.formatLogMessage("filter resource unzip success"))
                refreshFilterPaths()
            }
        }

        private fun refreshFilterPaths() {
            // listFiles gives null if the directory is missing or unreadable, leaving the map
            // unchanged; only top-level entries are added.
            val files = getFilterDir().listFiles()
            if (files != null) {
                for (file in files) {
                    filterPaths.put(file.name, file.path)
                }
            }
        }

        private fun getFilterDir(): File {
            val ctx = GlobalContext.getAppContext()
            return File(ctx.filesDir, "filter_res")
        }
    }
}
