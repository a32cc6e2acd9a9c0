/*
 * Loads a voice card relation list once through LiveData and hands it to a LikeScrollView, holding
 * back a refresh that comes before the data. The nested Recorder drives RecordAudioManager through
 * RecorderState transitions. It reports start, live elapsed time and final length to its listener
 * on the Android main thread.
 */
package com.galleza.windmoon

import androidx.lifecycle.LiveData
import com.galleza.soulmatch.bean.VoiceCardRelationBean
import com.galleza.soulmatch.bean.VoiceCardRelationWapper
import com.galleza.soulmatch.view.like_scroll.LikeScrollView
import com.quavatro.meelivevideo.RecordAudioManager
import com.quavatro.meelivevideo.VideoEffect
import rx.android.schedulers.AndroidSchedulers
import java.io.File
import kotlin.math.min

class VoiceCardRelationLoader(mView: LikeScrollView, mUserId: Int, mCardId: Int) {
    /**
     * Set when refresh finds no cards, so the observer applies them once they arrive.
     */
    private var pendingLoad = false
    private val scrollView = mView
    private val cards = mutableListOf<VoiceCardRelationBean>()

    /**
     * Each action replaces state with whatever the current state returns, then runs its hook and
     * returns the new state.
     */
    open class Recorder(private val listener: RecorderListener = RecorderListener.LoggingRecordListener) : RecordAudioManager.SpectrumListenr {
        private val audioManager = RecordAudioManager().also {
            it.setSpectrumLister(this@Recorder)
        }
        private var state: RecorderState = RecorderState.create(audioManager)
        private var startTime = 0L
        private var path = ""

        open fun reset(): RecorderState {
            state = state.open()
            onIdle()
            return state
        }

        open fun startRecording(path: String): RecorderState {
            state = state.start(path)
            onStarted(path)
            return state
        }

        open fun stopRecording(): RecorderState {
            state = state.stop()
            onRecordFinished()
            return state
        }

        open fun cancelRecording(): RecorderState {
            state = state.close()
            onStopped()
            return state
        }

        // Idle and Closed count as stopped; every other state counts as recording.
        fun isRecording(): Boolean = synchronized(this) {
            log("Recorder.isOpened():$state")
            when (state) {
                is RecorderState.ClosedState, is RecorderState.IdleState -> false
                else -> true
            }
        }

        // Elapsed seconds are measured on the callback thread; the listener receives them on the
        // main thread only if the recorder is still recording at that moment.
        override fun AudioPower(power: Int, curTime: Long) {
            val duration = (System.currentTimeMillis() - startTime) / 1000f
            AndroidSchedulers.mainThread().createWorker().schedule {
                if (state is RecorderState.RecordingState) {
                    listener.onRecordStartWithLevel(path, duration)
                }
            }
        }

        private fun onIdle() {
        }

        private fun onStarted(path: String) {
            this.path = path
            startTime = System.currentTimeMillis()
            AndroidSchedulers.mainThread().createWorker().schedule { listener.onRecordStart(path) }
        }

        private fun onStopped() {
        }

        // Reports the smaller of wall-clock time and media duration: a recording started 12.4 s
        // ago with a 12000 ms file gives 12.0. A missing or empty file gives 0.
        private fun onRecordFinished() {
            val file = File(path)
            val duration = if (file.exists() && file.length() > 0) {
                (System.currentTimeMillis() - startTime) / 1000f
            } else 0f
            val length = VideoEffect.getVideoDuration(path) / 1000f
            log("Recorder.duration():$duration, $length")
            AndroidSchedulers.mainThread().createWorker().schedule {
                listener.onRecordLevel(path, min(duration, length))
            }
        }
    }

    /**
     * The observer detaches after the first non-null wrapper, successful or not. A failure leaves
     * cards empty, so refresh keeps waiting.
     */
    init {
        val liveData: LiveData<VoiceCardRelationWapper> = getRelationList(mCardId, mUserId)
        liveData.observeForever(object : AppMessage<VoiceCardRelationWapper?>() {
            override fun handleMessage(wapper: VoiceCardRelationWapper?) {
                wapper?.let {
                    if (it.isSuccess) {
                        cards.clear()
                        cards.addAll(it.data.list)
                        if (pendingLoad) refresh()
                    }
                    liveData.removeObserver(this)
                }
            }
        })
    }


    /**
     * Without cards it only marks the load as pending; once cards are pushed to the view the
     * pending flag is cleared.
     */
    fun refresh() {
        if (cards.isEmpty()) {
            pendingLoad = true
            return
        }
        scrollView.setBeans(cards)
        pendingLoad = false
    }

    fun stopScroll() {
        scrollView.requestRecycle()
    }
}
