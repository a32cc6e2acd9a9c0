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
        /** Runs the download on the IO dispatcher; null when no connection was made or the file could not be written. */
        suspend fun getSingle(): DownloadResult? = withContext(Dispatchers.IO) {
            val response = try {
                HttpClientManager.getClient().newCall(Request.Builder().url(param.requestUrl).build()).execute()
            } catch (e: IOException) {
                return@withContext null
            }
            response.use {
                if (response.isSuccessful) {
                    val file = File(param.folder, param.fileName)
                    try {
                        file.outputStream().use { response.body!!.byteStream().copyTo(it) }
                    } catch (e: IOException) {
                        Logger.error(e, "DownloadWorker write failed: ${param.requestUrl}")
                        file.delete()
                        return@withContext null
                    }
                }
                DownloadResult(response.code, param.fileName)
            }
        }
    }
}
