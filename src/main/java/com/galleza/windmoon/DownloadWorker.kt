package com.galleza.windmoon

import com.quavatro.ingkee.network.download.param.ReqDonwloadParam
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

/** Downloads one file, the param's url into its folder under its file name, with the app's OkHttp client. */
object DownloadWorker {
    fun download(param: ReqDonwloadParam): Download = Download(param)

    class Download(private val param: ReqDonwloadParam) {
        /** Runs the download on the IO dispatcher; null when no connection was made. */
        suspend fun getSingle(): DownloadResult? = withContext(Dispatchers.IO) {
            try {
                HttpClientManager.getClient().newCall(Request.Builder().url(param.requestUrl).build()).execute().use { response ->
                    if (response.isSuccessful) {
                        File(param.folder, param.fileName).outputStream().use { response.body!!.byteStream().copyTo(it) }
                    }
                    DownloadResult(response.code, param.fileName)
                }
            } catch (e: IOException) {
                null
            }
        }
    }
}
