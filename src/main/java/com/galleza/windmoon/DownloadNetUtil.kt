/*
 * Downloads a url into a per-user folder and exposes the result as an Observable that emits the
 * local file path, or an empty string when nothing usable was fetched. A non-empty file already on
 * disk is reused without any network work. Otherwise the request goes to Downloader on the main
 * thread. Each DownloadListener callback and stream hook posts a DownloadState to the single
 * shared liveData, unless the caller passed silent. fileNameFromUrl fixes the file name, and
 * saveFlag clears the task record when a download fails.
 */
package com.galleza.windmoon

import android.text.TextUtils
import com.quavatro.ingkee.network.download.NetworkService
import com.quavatro.ingkee.network.download.param.ReqDonwloadParam
import java.io.File
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

object DownloadNetUtil {

    /**
     * Progress runs from 0 to 100, and an error state stores -1. The default instance has a blank
     * url, so it counts as neither success nor failure.
     */
    class DownloadState(val url: String = "", private val progress: Int = 0, val error: String = "") {

        fun isSuccess(): Boolean {
            MethodTrace.enter(25278)
            // For example, createProgress("u", 100) counts as success, but the same call with a
            // blank url does not.
            val res = url.isNotBlank() && progress >= 100 && error.isBlank()
            MethodTrace.exit(25278)
            return res
        }

        fun isFailed(): Boolean {
            MethodTrace.enter(25280)
            // createError always stores -1, so its result counts as failed only when both url and
            // message are non-blank; a blank message makes a state that is neither.
            val res = url.isNotBlank() && progress < 0 && error.isNotBlank()
            MethodTrace.exit(25280)
            return res
        }

        companion object {

            fun createProgress(url: String, progress: Int): DownloadState {
                MethodTrace.enter(25593)
                val state = DownloadState(url, progress)
                MethodTrace.exit(25593)
                return state
            }

            fun createError(url: String, error: String): DownloadState {
                MethodTrace.enter(25594)
                val state = DownloadState(url, -1, error)
                MethodTrace.exit(25594)
                return state
            }
        }
    }

    /**
     * The folder is named after the current uid and is created when it is missing; the result of
     * mkdirs is ignored, so the path is returned even if creation failed.
     */
    fun getDownloadDir(): String {
        MethodTrace.enter(25503)
        val result = FileUtils.getFilesFile(GlobalContext.getAppContext(), UserManager.ins().uid.toString()).apply {
            this.takeIf { it.exists().not() }?.mkdirs()
        }.absolutePath
        MethodTrace.exit(25503)
        return result
    }

    /**
     * Because url comes last after two defaulted parameters, callers usually pass it by name.
     */
    fun download(dir: String = getDownloadDir(), silent: Boolean = false, url: String): Observable<String> {
        MethodTrace.enter(25497)
        // A blank url gives a stream that completes without emitting and posts nothing to
        // liveData.
        if (url.isBlank()) {
            return Observable.empty<String>().also { MethodTrace.exit(25497) }
        }

        // A blank dir falls back to the per-user folder. Any other dir is created whenever
        // FileUtils.isFileNonEmpty reports false for it.
        val directory = if (dir.isBlank()) {
            getDownloadDir()
        } else {
            dir.also { if (!FileUtils.isFileNonEmpty(it)) File(it).mkdirs() }
        }
        val params = ReqDonwloadParam(url)
        params.fileName = fileNameFromUrl(url)
        params.folder = directory
        // The target file has no extension, because fileNameFromUrl strips it; the local check and
        // the final emitted path both use this same File.
        val file = File(params.folder, params.fileName)
        // The local hit still posts 0 when subscribed and 100 when completed, so observers see the
        // same start and finish states as for a real download.
        if (file.exists() && file.length() > 0) {
            return Observable.just(file.absolutePath)
                    .doOnSubscribe {
                        MethodTrace.enter(25533)
                        LogUtil.info("DownloadNetUtil.onStart(local):$url, 0.0f")
                        if (silent) {
                            MethodTrace.exit(25533)
                            return@doOnSubscribe
                        }
                        liveData.postValue(DownloadState.createProgress(url, 0))
                        MethodTrace.exit(25533)
                    }
                    .doOnCompleted {
                        MethodTrace.enter(25532)
                        LogUtil.info("DownloadNetUtil.onFinish(local):$url, 1.0f")
                        if (silent) {
                            MethodTrace.exit(25532)
                            return@doOnCompleted
                        }
                        liveData.postValue(DownloadState.createProgress(url, 100))
                        MethodTrace.exit(25532)
                    }.also {
                        MethodTrace.exit(25497)
                    }
        }
        // When the file exists but is empty, it is removed before downloading again; when it does
        // not exist, the delete call simply has no effect.
        file.delete()

        // Because of observeOn, the background check and the Downloader call inside concatMap run
        // on the main thread.
        return Observable.just(params)
                .observeOn(AndroidSchedulers.mainThread())
                .concatMap<String> {
                    MethodTrace.enter(25467)
                    MethodTrace.enter(25470)
                    (if (AppStatus.isInBackground() && !NetworkService.isServiceRunning(GlobalContext.getAppContext())) {
                        Observable.just("")
                    } else {
                        Downloader.getInstance()
                                .download(it, object : DownloadListener() {
                                    // Only this override posts in-progress states. It scales
                                    // progress by 100 and truncates it, so a fraction such as
                                    // 0.425 is posted as 42. A null task posts nothing.
                                    override fun onViewRemoved(p: DownloadTask?) {
                                        MethodTrace.enter(25282)
                                        LogUtil.info("DownloadNetUtil.onProgress():${p?.url}, ${p?.progress}")
                                        p?.also {
                                            if (silent) {
                                                MethodTrace.exit(25282)
                                                return
                                            }
                                            liveData.postValue(DownloadState.createProgress(p.url, (p.progress * 100).toInt()))
                                            MethodTrace.exit(25282)
                                            return
                                        }
                                        MethodTrace.exit(25282)
                                    }

                                    override fun onError(p: DownloadTask?, msg: String?, e: Exception?) {
                                        MethodTrace.enter(25290)
                                        LogUtil.info("DownloadNetUtil.onError():${p?.url}, $msg, $e")
                                        p?.also {
                                            if (silent) {
                                                MethodTrace.exit(25290)
                                                return
                                            }
                                            // If both msg and the exception message are null, a
                                            // fixed fallback text is used. The error is therefore
                                            // non-blank in that case, and isFailed holds for the
                                            // posted state.
                                            liveData.postValue(DownloadState.createError(p.url, msg ?: e?.message ?: "未知错误"))
                                            MethodTrace.exit(25290)
                                            return
                                        }
                                        MethodTrace.exit(25290)
                                    }

                                    override fun onSuccess(p: DownloadTask?) {
                                        MethodTrace.enter(25297)
                                        LogUtil.info("DownloadNetUtil.onFinish():${p?.url}")
                                        p?.also {
                                            if (silent) {
                                                MethodTrace.exit(25297)
                                                return
                                            }
                                            // doOnCompleted below also posts 100, so a successful
                                            // download can post a finished state twice.
                                            liveData.postValue(DownloadState.createProgress(p.url, 100))
                                            MethodTrace.exit(25297)
                                            return
                                        }
                                        MethodTrace.exit(25297)
                                    }
                                })
                                .doOnSubscribe {
                                    MethodTrace.enter(25759)
                                    LogUtil.info("DownloadNetUtil.onStart():$url, 0.0f")
                                    if (silent) {
                                        MethodTrace.exit(25759)
                                        return@doOnSubscribe
                                    }
                                    liveData.postValue(DownloadState.createProgress(url, 0))
                                    MethodTrace.exit(25759)
                                }
                                .doOnCompleted {
                                    MethodTrace.enter(25270)
                                    LogUtil.info("DownloadNetUtil.onFinish(local):$url, 1.0f")
                                    if (silent) {
                                        MethodTrace.exit(25270)
                                        return@doOnCompleted
                                    }
                                    liveData.postValue(DownloadState.createProgress(url, 100))
                                    MethodTrace.exit(25270)
                                }
                                .doOnError {
                                    MethodTrace.enter(25749)
                                    MethodTrace.enter(25751)
                                    LogUtil.info("DownloadNetUtil.onError():${it.message}")
                                    saveFlag(url)
                                    MethodTrace.exit(25751)
                                    MethodTrace.exit(25749)
                                }
                                .onErrorReturn {
                                    MethodTrace.enter(25588)
                                    MethodTrace.enter(25589)
                                    DownloadTaskManager.getInstance().findTask(url).also {
                                        MethodTrace.exit(25589)
                                        MethodTrace.exit(25588)
                                    }
                                }
                                .map {
                                    MethodTrace.enter(25574)
                                    MethodTrace.enter(25576)
                                    (if (it != null && it.connectSuccess()) file.absolutePath else "").also {
                                        MethodTrace.exit(25576)
                                        MethodTrace.exit(25574)
                                    }
                                }
                    }).also {
                        MethodTrace.exit(25470)
                        MethodTrace.exit(25467)
                    }
                }
                .also { MethodTrace.exit(25497) }
    }

    private fun fileNameFromUrl(url: String): String {
        MethodTrace.enter(25511)
        if (TextUtils.isEmpty(url)) {
            MethodTrace.exit(25511)
            return ""
        }
        val result = if (url.startsWith("http")) {
            val begin = url.lastIndexOf("/") + 1
            var end = url.lastIndexOf(".")
            // No extension after the last slash: take the rest of the url
            if (end == -1 || end < begin) end = url.length
            url.substring(begin, end)
        } else {
            // With no dot at all, the whole string is used.
            val end = url.lastIndexOf(".").takeIf { it != -1 } ?: url.length
            url.substring(0, end)
        }
        MethodTrace.exit(25511)
        return result
    }

    /**
     * One instance is shared by every download call, so observers must compare DownloadState.url
     * to tell concurrent downloads apart.
     */
    val liveData = StateLiveData<DownloadState>()
    /**
     * Despite its name, this only forwards key and flag to DownloadTaskManager.deleteTask; flag
     * defaults to true, and the error path of download relies on that default.
     */
    fun saveFlag(key: String, flag: Boolean = true) {
        MethodTrace.enter(25513)
        DownloadTaskManager.getInstance().deleteTask(key, flag)
        MethodTrace.exit(25513)
    }
}
