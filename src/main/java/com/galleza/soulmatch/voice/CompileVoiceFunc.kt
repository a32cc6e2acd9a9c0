/*
 * Turns the path of a compiled voice-card audio file into an upload result, as one step of an Rx
 * chain. A missing or short file marks the card FAILED, posts the card through the record model
 * and returns an empty Observable. Otherwise the file is uploaded synchronously while its progress
 * is posted on the card. On success the file is deleted; on failure an error is tracked.
 */
package com.galleza.soulmatch.voice

import com.galleza.soulmatch.networkretrofit.UploadType
import com.galleza.soulmatch.voice.model.RecordViewModel
import com.galleza.soulmatch.voice.model.VoiceCard
import com.galleza.soulmatch.voice.track.CompileVoiceTrack
import com.galleza.soulmatch.voice.track.VoiceCreateErrorTrack
import com.galleza.windmoon.FileUtils
import com.galleza.windmoon.UploadResult
import com.galleza.windmoon.logInfo
import com.galleza.windmoon.sendTrack
import com.quavatro.meelivevideo.VideoEffect
import rx.Observable
import rx.functions.Func1
import kotlin.math.max

/**
 * 合成声卡的函数体, 控制合成失败的逻辑
 */
class CompileVoiceFunc(private val activity: VoiceCardCreateActivity, private val card: VoiceCard) : Func1<String?, Observable<out UploadResult?>> {

  override fun call(path: String?): Observable<out UploadResult?> {
    return compile(path)
  }

  fun compile(localFilename: String?): Observable<out UploadResult?> {
    "VoiceCardCreateActivity.compile():$localFilename".logInfo()
    // Null and blank paths are handled the same way. The empty Observable completes without
    // emitting, so later steps of the chain get no item.
    if (localFilename == null || localFilename.isBlank()) {
      sendTrack(VoiceCreateErrorTrack(script_id = activity.scriptModel.id().toString()
              , background_id = (activity.scriptModel.background()?.id ?: 0).toString()
              , error = "[COMPILE]合成声卡失败，没有合成音频文件"))

      card.status = RecordViewModel.Status.FAILED
      activity.recordModel.publish.postValue(card)
      return Observable.empty()
    }
    val duration = VideoEffect.getVideoDuration(localFilename).toInt()
    "VoiceCardCreateActivity.duration():$duration".logInfo()
    // The duration is checked against 6000, which the tracked error text calls six seconds.
    if (duration < 6000) {
      sendTrack(VoiceCreateErrorTrack(script_id = activity.scriptModel.id().toString()
              , background_id = (activity.scriptModel.background()?.id ?: 0).toString()
              , error = "[COMPILE]合成声卡失败，音频文件时间长度小于6S"))

      card.status = RecordViewModel.Status.FAILED
      activity.recordModel.publish.postValue(card)
      return Observable.empty()
    }

    //for track
    sendTrack(CompileVoiceTrack(script_id = activity.scriptModel.id().toString(), background_id = (activity.scriptModel.background()?.id ?: 0).toString()))

    // PROCESS is one shared status value, and its arg2 holds the progress percent. It is reset
    // here so the max below does not keep the figure from an earlier run.
    RecordViewModel.Status.PROCESS.arg2 = 0
    // Progress 0.42 sets arg2 to 42, and a later 0.40 leaves it at 42.
    val result = UploadType.VOICE.uploadSync(localFilename) { _: Long, _: Long, progress: Float, _: Long ->
      card.status = RecordViewModel.Status.PROCESS.apply { arg2 = max(arg2, (progress * 100).toInt()) }
      activity.recordModel.publish.postValue(card)
    }
    if (result != null && result.isSuccess) {
      "VoiceCardCreateActivity.onUploadFinish()".logInfo()
      FileUtils.deleteFile(localFilename)
    } else {
      val e = result?.error
      "VoiceCardCreateActivity.onUploadError():$e".logInfo()
      // The error text falls back in order: the result's url, then the error's message, then a
      // fixed retry notice.
      var message = result?.url ?: e?.message ?: "网络不稳定，请重试"

      sendTrack(VoiceCreateErrorTrack(script_id = activity.scriptModel.id().toString()
              , background_id = (activity.scriptModel.background()?.id ?: 0).toString()
              , error = "[UPLOAD]$message"))
    }

    // The result is emitted even when the upload failed or was null, so the subscriber decides
    // what to do.
    return Observable.just(result)
  }
}
