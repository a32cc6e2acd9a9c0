/*
 * Holds the video-date settings and uploads changes to them, and serves the clause text.
 * reqSettingInfo fetches the settings, publishes them in settingInfo and keeps the same object in
 * localSettingInfo, which callers edit before calling uploadSetting. uploadSetting uploads any
 * pending cover image, then any pending video with its frame cover, writes the returned URLs into
 * localSettingInfo, and only then sends the update request. The first failing step reports through
 * the failure callback and stops the rest. reqVideoAppointment answers with the bundled clause
 * text at once and lets the server copy replace it.
 */
package com.galleza.soulmatch.link.viewmodel

import androidx.lifecycle.LiveData
import com.galleza.soulmatch.base.BaseViewModel
import com.galleza.soulmatch.link.model.ApiVideoAppointmentInfoBean
import com.galleza.soulmatch.networkretrofit.UploadType
import com.galleza.windmoon.AppLiveData
import com.galleza.windmoon.AppLog
import com.galleza.windmoon.CoverStorage
import com.galleza.windmoon.GlobalContext
import com.galleza.windmoon.DefaultErrorHandler as RequestHandler
import com.galleza.windmoon.VideoAppointmentApi
import com.galleza.windmoon.logText
import com.galleza.windmoon.request
import com.galleza.windmoon.requestAsync
import com.galleza.windmoon.saveCoverFile
import com.galleza.windmoon.videoCutDir
import com.galleza.windmoon.viewModelScope
import com.quavatro.meelivevideo.VideoEffect
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VideoDateSettingViewModel : BaseViewModel() {

    companion object {
        const val APPOINTMENT = "appointment"
        /**
         * Reads the APPOINTMENT flag from the main-page view model's store and returns false when
         * it has never been stored.
         */
        fun isAppointmentSubmitted(): Boolean = VideoDateMainPageViewModel.instance().getValue(APPOINTMENT, false)
    }

    val settingInfo = AppLiveData<ApiVideoAppointmentInfoBean>()
    /**
     * This is the same instance that reqSettingInfo posts to settingInfo, so edits made here also
     * change the value that observers hold.
     */
    var localSettingInfo : ApiVideoAppointmentInfoBean? = null

    fun markSubmitAppointment() {
        // After storing the flag, the settings are fetched again, which replaces localSettingInfo.
        VideoDateMainPageViewModel.instance().putValue(APPOINTMENT, false, true)
        reqSettingInfo()
    }

    fun uploadSetting(
        uploadSettingSuccess: (err: String, priceChangeBoost: Boolean) -> Unit,
        uploadSettingFail: (err: String) -> Unit
    ) {
        // Each return@launch below ends the whole coroutine, so the update request is sent only if
        // every needed upload succeeded.
        viewModelScope.launch(Dispatchers.IO) {
            val start = System.currentTimeMillis()
            // When coverBean is null, let yields null and the apply block is skipped, so no image
            // upload happens.
            localSettingInfo?.coverBean?.let {
                UploadType.IMAGE.uploadSync(it.cover())
            }?.apply {
                if (!isSuccess) {
                    launch(Dispatchers.Main) {
                        uploadSettingFail("设置上传失败")
                    }
                    return@launch
                } else {
                    localSettingInfo?.cover = data
                }
            }


            localSettingInfo?.videoBean?.apply {
                val coverFile = saveCoverFile(CoverStorage, cover())
                val videoFile = "$videoCutDir/${dateAdd}_${duration}.mp4"
                // Conversion counts as successful only when the call returns 0.
                var ok = VideoEffect.convertVideoMp4(
                    path, videoFile,
                    576, 1024, 2400, 30, 5
                ) == 0

                // Keep the original video if conversion failed or did not make it smaller
                ok = ok && File(videoFile).length() < File(path).length()

                val videoUrl = UploadType.VIDEO.uploadSync(if (ok) videoFile else path)
                val coverUrl = UploadType.IMAGE.uploadSync(coverFile)
                // Both uploads must succeed, so one failed upload is enough to report failure and
                // skip the update request.
                if (videoUrl != null && videoUrl.isSuccess && coverUrl != null && coverUrl.isSuccess) {
                    localSettingInfo?.video = videoUrl.data
                    localSettingInfo?.videoCover = coverUrl.data
                } else {
                    launch(Dispatchers.Main) {
                        uploadSettingFail("设置上传失败")
                    }
                    return@launch
                }
            }

            // If localSettingInfo is null, no request is sent and neither callback is called.
            localSettingInfo?.let { target ->
                request(
                    VideoAppointmentApi::class.java, { updateAppointment(target.toUpdateParam()) }, {
                        AppLog.info(logText("videoDateTime uploadMedia time: ${System.currentTimeMillis() - start}"))
                        uploadSettingSuccess(
                            it.errorMsg?:"",
                            target.priceChange && target.videoBean == null && target.coverBean == null
                        )
                    }, {
                        AppLog.info(logText("videoDateTime uploadMedia time: ${System.currentTimeMillis() - start}"))
                        uploadSettingFail(it.errorMsg?:"设置上传失败")
                    }
                )
            }
        }
    }

    fun reqVideoAppointment(): LiveData<String> {
        // The returned LiveData gets up to two values: the bundled clause text and then the server
        // text.
        val cliseLd = AppLiveData<String>()
        viewModelScope.launch {
            val start = System.currentTimeMillis()
            GlobalContext.getResources().assets.open("video_date_clause").bufferedReader().use {
                var buffer : CharSequence
                val str = StringBuilder()
                // 读取文件内容到StringBuilder中
                do {
                    // Reading stops at the end of the file or at the first blank line, so any text
                    // after a blank line is dropped.
                    buffer = it.readLine().takeIf { !it.isNullOrBlank() } ?: break
                    str.append(buffer).append("\n")
                } while (true)
                AppLog.info(logText("videoDateTime read clause loacal time: ${System.currentTimeMillis() - start}"))
                // The local text is posted only while no value is set yet, so it does not
                // overwrite server text that arrived first.
                if (cliseLd.value == null) {
                    cliseLd.postValue(str.toString())
                }
            }
        }
        val startTime = System.currentTimeMillis()
        // This request runs alongside the asset read above, and its result is always posted, so it
        // replaces the local text.
        requestAsync(VideoAppointmentApi::class.java, { getProtoc() }, {
            it.data?.text?.let {
                AppLog.info(logText("videoDateTime req clause local time: ${System.currentTimeMillis() - startTime}"))
                cliseLd.postValue(it)
            }
        }, handlerClass = RequestHandler::class.java)
        return cliseLd
    }

    fun reqSettingInfo() {
        requestAsync(VideoAppointmentApi::class.java, { getInfo() }, {
            it.data?.let {
                settingInfo.postValue(it)
                localSettingInfo = it
            }
        }, handlerClass = RequestHandler::class.java)
    }

}
