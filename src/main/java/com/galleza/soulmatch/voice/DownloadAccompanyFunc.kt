/*
 * Compiles the voice card once the background accompaniment has been downloaded, as one step of an
 * Rx chain. A blank path marks the card FAILED. Otherwise, when the background volume is above
 * zero, the editor's BGM is replaced with the downloaded file. The compile step then runs on the
 * UI thread, posts progress on the card and emits the editor's bgFilename.
 */
package com.galleza.soulmatch.voice

import com.galleza.soulmatch.voice.model.RecordViewModel
import com.galleza.soulmatch.voice.model.VoiceCard
import com.galleza.windmoon.logInfo
import com.quavatro.meelivevideo.VideoEffect
import rx.Observable
import rx.Subscriber
import rx.functions.Func1
import rx.schedulers.Schedulers
import java.util.concurrent.Executor
import kotlin.math.max

/**
 * 下载声卡背景伴奏的函数体, 控制下载失败的逻辑
 */
class DownloadAccompanyFunc(private val activity: VoiceCardCreateActivity
        , private val card: VoiceCard, private val voicePath: String
        , private val localPath: String, private val accompanyPath: String) : Func1<String?, Observable<out String>> {

  override fun call(path: String?): Observable<out String> {
    return downloadAccompany(path)
  }

  fun downloadAccompany(filename: String?): Observable<out String> {
    "VoiceCardCreateActivity.downloadAccompany():$filename".logInfo()
    if (filename == null || filename.isBlank()) {
      card.status = RecordViewModel.Status.FAILED
      activity.recordModel.publish.postValue(card)
      return Observable.empty()
    }
    // A null editor, a null bgVolume and a volume of zero all count as no accompaniment.
    val setAccompany: Boolean = activity.getEditor()?.bgVolume?.let { it > 0 } ?: false
    "VoiceCardCreateActivity.setAccompany():$setAccompany".logInfo()
    if (setAccompany) {
      activity.getEditor()?.removeBGM()
      activity.getEditor()?.addBGM(filename, 0)
    }
    // The executor hands each task to runOnUiThread, so compile runs on the UI thread when the
    // Observable is subscribed, not when it is created.
    return Observable.create<String> { subscriber -> compile(subscriber) }
            .subscribeOn(Schedulers.from(Executor { command -> activity.runOnUiThread(command) }))
  }

  private fun compile(subscriber: Subscriber<in String>) {
    "VoiceCardCreateActivity.compile()".logInfo()
    card.status = RecordViewModel.Status.PROCESS
    activity.recordModel.publish.postValue(card)
    val compileVoiceFilename = activity.getEditor()?.doEffectCompound(localPath, 0, VideoEffect.getVideoDuration(voicePath)) { progress ->
      card.status = RecordViewModel.Status.PROCESS.apply { arg2 = max(arg2, ((progress ?: 0f) * 100).toInt()) }
      activity.recordModel.publish.postValue(card)
    }
    // The mix step runs only when the compound step returned a filename.
    compileVoiceFilename?.let {
      activity.recordModel.mix(localPath).justMix(it)
    }
    subscriber.onNext(activity.getEditor()?.bgFilename)
    subscriber.onCompleted()
  }
}
