/*
 * State moves between STOP, PLAY and PAUSE only through onState. From STOP, play builds fresh
 * players; from PAUSE, it reuses them. stop releases both players. Because play sets PLAY before
 * either player finishes preparing, each prepared listener starts its player only if the state is
 * still PLAY, so a pause during preparation wins. setSource must come first: with a blank
 * voiceUrl, play does nothing. Without a texture surface or a videoUrl, only the voice plays.
 * release also clears pending ticks, and clearViews drops every view reference.
 */
package com.galleza.soulmatch.voicecard

import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import com.facebook.drawee.view.SimpleDraweeView
import com.galleza.soulmatch.custom.HomeBigAvatarView
import com.galleza.soulmatch.custom.TextureRenderView
import com.galleza.soulmatch.custom.WavyAvatarView
import com.galleza.windmoon.LikeScrollHelper

/**
 * The one player a voice card page shares between its cards: it plays the card's voice, loops the
 * card's background video muted on its texture, and while playing runs the avatar's wave, the
 * progress bar and the likes drifting up; the play icon shows while it is not playing.
 */
class CardPlayHolder {

    /** Ordered: a state is "at least" every state before it. */
    enum class PlayState {
        STOP, PAUSE, PLAY;

        /**
         * Comparison follows declaration order: PLAY.isAtLeast(PAUSE) is true and
         * STOP.isAtLeast(PAUSE) is false.
         */
        fun isAtLeast(other: PlayState) = compareTo(other) >= 0
    }

    var state = PlayState.STOP
        private set

    /** Picks up again after the page comes back. */
    val resumeAction: () -> Unit = { play() }

    private var position = -1
    private var voiceUrl = ""
    private var videoUrl = ""
    private var cover: SimpleDraweeView? = null
    private var texture: TextureRenderView? = null
    private var bigAvatar: HomeBigAvatarView? = null
    private var wavyAvatar: WavyAvatarView? = null
    private var progressBar: ProgressBar? = null
    private var playView: View? = null
    private var likeScroll: LikeScrollHelper? = null
    private var voice: MediaPlayer? = null
    private var video: MediaPlayer? = null
    /**
     * Set only by the voice prepared listener; until then the tick treats the duration as 0 and
     * leaves the bar alone.
     */
    private var voicePrepared = false
    private val handler = Handler(Looper.getMainLooper())

    private val progressTick = object : Runnable {
        override fun run() {
            val player = voice ?: return
            val duration = if (voicePrepared) player.duration else 0
            // Maps the position onto the bar's max. For example, 3000 ms of 12000 ms with max 100
            // gives 25. Multiplying before dividing keeps integer division from truncating to 0.
            if (duration > 0) progressBar?.progress = player.currentPosition * (progressBar?.max ?: 100) / duration
            // Reschedules itself every 100 ms only while playing; onState removes it on any other
            // state.
            if (state == PlayState.PLAY) handler.postDelayed(this, PROGRESS_INTERVAL)
        }
    }

    /** Points the player at a card's views; another card's source stops what was playing. */
    fun setSource(cover: SimpleDraweeView, voiceUrl: String, texture: TextureRenderView, videoUrl: String) {
        // The same voice on a new texture also stops, since the old video player draws to the old
        // texture's surface.
        if (voiceUrl != this.voiceUrl || texture !== this.texture) stop()
        this.cover = cover
        this.voiceUrl = voiceUrl
        this.texture = texture
        this.videoUrl = videoUrl
    }

    fun bindMedia(cover: SimpleDraweeView, voiceUrl: String, texture: TextureRenderView, videoUrl: String) =
        setSource(cover, voiceUrl, texture, videoUrl)

    fun setAvatarView(avatar: HomeBigAvatarView) {
        bigAvatar = avatar
    }

    fun bindAvatar(avatar: WavyAvatarView) {
        wavyAvatar = avatar
    }

    fun setProgressBar(bar: ProgressBar) {
        progressBar = bar
    }

    fun setLikeScrollHelper(helper: LikeScrollHelper?) {
        likeScroll = helper
    }

    fun setPlayView(view: View) {
        playView = view
    }

    fun bindPlayIcon(view: View) = setPlayView(view)

    fun setPosition(position: Int) {
        this.position = position
    }

    /** Gives the function that reads the state when it is called. */
    fun playStateProvider(): () -> PlayState = { state }

    fun play() {
        if (voiceUrl.isBlank() || state == PlayState.PLAY) return
        val paused = voice
        // Resume path: restarts the paused players instead of preparing new ones.
        if (state == PlayState.PAUSE && paused != null) {
            paused.start()
            video?.start()
            onState(PlayState.PLAY)
            return
        }
        voicePrepared = false
        voice = MediaPlayer().apply {
            setOnPreparedListener {
                voicePrepared = true
                if (state == PlayState.PLAY) it.start()
            }
            // Completion or error resets everything to STOP. Returning true marks the error as
            // handled, so no completion callback follows it.
            setOnCompletionListener { stop() }
            setOnErrorListener { _, _, _ -> stop(); true }
            setDataSource(voiceUrl)
            prepareAsync()
        }
        startVideo()
        onState(PlayState.PLAY)
    }

    private fun startVideo() {
        // Without a ready surface the video is skipped, and the cover stays visible, since only
        // the video prepared listener hides it.
        val surface = texture?.surface ?: return
        if (videoUrl.isBlank()) return
        video = MediaPlayer().apply {
            setSurface(surface)
            setVolume(0f, 0f)
            isLooping = true
            setOnVideoSizeChangedListener { _, width, height -> texture?.setVideoSize(width, height) }
            setOnPreparedListener {
                if (state == PlayState.PLAY) it.start()
                cover?.visibility = View.INVISIBLE
            }
            // Video errors are swallowed, so a failing background never stops the voice.
            setOnErrorListener { _, _, _ -> true }
            setDataSource(videoUrl)
            prepareAsync()
        }
    }

    fun pause() {
        if (state != PlayState.PLAY) return
        // Skips any player not yet playing, such as one still preparing.
        voice?.takeIf { it.isPlaying }?.pause()
        video?.takeIf { it.isPlaying }?.pause()
        onState(PlayState.PAUSE)
    }

    fun stop() {
        voice?.release()
        voice = null
        video?.release()
        video = null
        progressBar?.progress = 0
        // Shows the cover again over the texture the released video player drew on.
        cover?.visibility = View.VISIBLE
        onState(PlayState.STOP)
    }

    fun release() {
        stop()
        // Also drops anything else still posted on the handler.
        handler.removeCallbacksAndMessages(null)
    }

    fun clearViews() {
        cover = null
        texture = null
        bigAvatar = null
        wavyAvatar = null
        progressBar = null
        playView = null
        likeScroll = null
    }

    private fun onState(newState: PlayState) {
        state = newState
        val playing = newState == PlayState.PLAY
        playView?.visibility = if (playing) View.INVISIBLE else View.VISIBLE
        // Removing the tick first keeps a single tick chain when PLAY is entered again.
        handler.removeCallbacks(progressTick)
        if (playing) {
            bigAvatar?.startWave()
            wavyAvatar?.startWavyAnimation()
            likeScroll?.start()
            handler.post(progressTick)
        } else {
            bigAvatar?.stopWave()
            wavyAvatar?.stopWavyAnimation()
            likeScroll?.stop()
        }
    }

    private companion object {
        const val PROGRESS_INTERVAL = 100L
    }
}
