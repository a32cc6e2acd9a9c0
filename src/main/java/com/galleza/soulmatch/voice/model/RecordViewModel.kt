package com.galleza.soulmatch.voice.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galleza.soulmatch.networkretrofit.UploadType
import com.galleza.soulmatch.voice.http.RecordModel
import com.galleza.windmoon.UploadResult
import rx.Observable
import rx.Subscription
import rx.subscriptions.CompositeSubscription
import java.io.File
import kotlin.math.max

/**
 * The voice card create page's take and its publishing: the recorded file and its length, the
 * card whose status [publish] reports, and the requests that publishing runs (ended with the page).
 */
class RecordViewModel : ViewModel() {

    /** A card's publish state; PROCESS carries the compile (arg1) and upload (arg2) percents. */
    enum class Status {
        START, PROCESS, SUCCESS, FAILED;

        var arg1 = 0
        var arg2 = 0

        companion object {
            /** The upload dialog's names for the same states. */
            @JvmField
            val UPLOADING = START

            @JvmField
            val UPLOAD_PROGRESS = PROCESS

            @JvmField
            val UPLOAD_SUCCESS = SUCCESS

            @JvmField
            val UPLOAD_FAILED = FAILED
        }
    }

    val publish = MutableLiveData<VoiceCard>()

    private val subscriptions = CompositeSubscription()

    private var path = ""

    private var duration = 0f

    fun addRecord(path: String, duration: Float) {
        this.path = path
        this.duration = duration
    }

    fun path() = path

    /** The take mixed over the accompaniment at [accompany] ([DownloadAccompanyFunc]). */
    fun mix(accompany: String) = Mix(accompany)

    inner class Mix(val accompany: String) {
        /** Makes [mixed], the take compounded with the accompaniment, the take to publish. */
        fun justMix(mixed: String) = addRecord(mixed, duration)
    }

    fun duration() = duration

    /** Drops the take: its file is deleted. */
    fun resetUserData() {
        if (path.isNotEmpty()) File(path).delete()
        path = ""
        duration = 0f
    }

    fun watch(subscription: Subscription) {
        subscriptions.add(subscription)
    }

    /** Uploads the compiled file on the subscribing thread; progress goes out as PROCESS.arg2. */
    fun upload(card: VoiceCard, path: String): Observable<UploadResult?> = Observable.fromCallable {
        UploadType.VOICE.uploadSync(path) { _: Long, _: Long, progress: Float, _: Long ->
            card.status = Status.PROCESS.apply { arg2 = max(arg2, (progress * 100).toInt()) }
            publish.postValue(card)
        }
    }

    fun create(card: VoiceCard) = RecordModel(this).createVoiceCard(card)

    override fun onCleared() {
        subscriptions.clear()
    }
}
