/*
 * Defines a voice message player that plays audio through a VoicePlayer and reports state changes
 * through onVideoEvent. AudioMessageHelper holds the shared logic. playOrPauseAsync moves onto the
 * worker Handler's thread before calling playOrPause. For the same URL, playOrPause toggles
 * playback; for a new URL, it stops and prepares. releaseIfSame detaches the listener for one
 * message. releaseAll releases the player and clears the worker, so later calls do nothing until
 * both are set again.
 */
package com.galleza.windmoon

import android.os.Handler
import com.galleza.soulmatch.bean.receive.IMMessageReceiveBean
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.quavatro.meelivevideo.VideoEvent
import java.util.concurrent.Executor
import rx.Observable
import rx.schedulers.Schedulers

interface VoiceMessagePlayer : VideoEvent.EventListener {
    var worker: Handler?
    var audioPlayer: VoicePlayer?

    fun playOrPause(message: IMMessageReceiveBean)

    object AudioMessageHelper {
        // Runs playOrPause on the worker handler's thread
        @JvmStatic
        fun playOrPauseAsync(audioMessageBean: VoiceMessagePlayer, messageReceiveBean: IMMessageReceiveBean) {
            // With no worker nothing runs; worker is read again when posting, so clearing it in
            // between drops the call.
            audioMessageBean.worker?.let {
                Observable.just(messageReceiveBean)
                    .observeOn(Schedulers.from(Executor { runnable ->
                        audioMessageBean.worker?.post(runnable)
                    }))
                    .doOnNext {
                        audioMessageBean.playOrPause(it)
                    }
                    .subscribe(DefaultSubscriber<Any>("IMIncomingVoiceMessageViewHolder.playOrPauseAsync() error."))
            }
        }

        @JvmStatic
        fun playOrPause(audioMessageBean: VoiceMessagePlayer, messageReceiveBean: IMMessageReceiveBean) {
            // With no player this is a no-op; a blank URL emits 18 and stops playback.
            audioMessageBean.audioPlayer?.apply {
                val content = messageReceiveBean.content_2
                val url = content.audio_content.url
                if (url.isNullOrBlank()) {
                    audioMessageBean.onVideoEvent(18)
                    audioMessageBean.audioPlayer?.stop()
                    return
                }
                audioMessageBean.audioPlayer?.setEventListener(audioMessageBean)
                // The same URL toggles between pause and resume without preparing again, while a
                // new URL stops any current playback before preparing it.
                if (audioMessageBean.audioPlayer?.url == url) {
                    if (audioMessageBean.audioPlayer?.isPlaying() == true) {
                        audioMessageBean.onVideoEvent(18)
                        audioMessageBean.audioPlayer?.pause()
                    } else {
                        audioMessageBean.onVideoEvent(603)
                        audioMessageBean.audioPlayer?.play(false)
                    }
                } else {
                    if (audioMessageBean.audioPlayer?.isPlaying() == true) {
                        audioMessageBean.onVideoEvent(18)
                        audioMessageBean.audioPlayer?.stop()
                    }
                    audioMessageBean.audioPlayer?.prepare(url)
                    audioMessageBean.onVideoEvent(603)
                    audioMessageBean.audioPlayer?.play(false)
                }
            }
        }

        @JvmStatic
        fun releaseIfSame(audioMessageBean: VoiceMessagePlayer, messageReceiveBean: IMMessageReceiveBean) {
            val url = messageReceiveBean.content_2.audio_content.url
            // Only the message whose URL is loaded is released, so releasing another message
            // leaves current playback untouched.
            if (audioMessageBean.audioPlayer?.url == url) {
                if (audioMessageBean.audioPlayer?.isPlaying() == true) {
                    audioMessageBean.onVideoEvent(18)
                    audioMessageBean.audioPlayer?.stop()
                }
                audioMessageBean.audioPlayer?.setEventListener(null)
            }
        }

        @JvmStatic
        fun releaseAll(audioMessageBean: VoiceMessagePlayer) {
            if (audioMessageBean.audioPlayer?.isPlaying() == true) {
                audioMessageBean.onVideoEvent(18)
            }
            audioMessageBean.audioPlayer?.release()
            audioMessageBean.audioPlayer = null
            // This drops any playOrPause calls still queued on the worker.
            audioMessageBean.worker?.removeCallbacksAndMessages(null)
            audioMessageBean.worker = null
        }
    }
}
