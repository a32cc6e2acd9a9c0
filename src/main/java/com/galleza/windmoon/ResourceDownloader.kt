package com.galleza.windmoon

import com.quavatro.ingkee.network.download.param.ReqDonwloadParam
import java.io.IOException
import kotlinx.coroutines.runBlocking
import rx.Observable
import rx.schedulers.Schedulers

/** Downloads resource packages ([DownloadWorker]) as a stream. */
object ResourceDownloader {
    /** Emits the download's result once, on the IO scheduler; an error when no connection was made. */
    fun downloadAll(param: ReqDonwloadParam): Observable<DownloadResult> =
        Observable.fromCallable {
            runBlocking { DownloadWorker.download(param).getSingle() } ?: throw IOException("no connection: ${param.requestUrl}")
        }.subscribeOn(Schedulers.io())
}
