/*
 * prepare releases any earlier player, then builds a new MediaPlayer whose async prepared callback
 * sizes the texture view and starts playback if play was asked for in the meantime. play, pause
 * and togglePlay share the prepared and playWhenPrepared flags, so a play that arrives before
 * preparation finishes is remembered, not lost. release clears both flags, shows the old cover
 * again and frees the surface. Until attachStatus is called, showPaused has no icon to show.
 */
package com.galleza.soulmatch

import android.media.MediaPlayer
import android.view.View
import android.widget.ImageView
import com.galleza.soulmatch.custom.TextureRenderView
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView

/**
 * Plays the picker's preview video: one MediaPlayer for the item last prepared, drawn on its
 * texture view. The cover shows until playback starts; the status icon shows while paused.
 */
class PreviewPlayHolder {
    private var player: MediaPlayer? = null
    private var cover: View? = null
    private var textureView: TextureRenderView? = null
    private var status: ImageView? = null
    private var prepared = false
    private var playWhenPrepared = false

    fun prepare(cover: SafetySimpleDraweeView, textureView: TextureRenderView, path: String) {
        // Releasing first keeps at most one player alive; the previous cover is made visible
        // before the new one is stored.
        release()
        this.cover = cover
        this.textureView = textureView
        player = MediaPlayer().apply {
            setOnPreparedListener {
                prepared = true
                textureView.setVideoSize(it.videoWidth, it.videoHeight)
                if (playWhenPrepared) play()
            }
            setOnCompletionListener { showPaused() }
            setOnErrorListener { _, _, _ -> showPaused(); true }
            try {
                setDataSource(path)
                // With no surface yet, none is set here; play sets the surface again just before
                // start.
                textureView.surface?.let { setSurface(it) }
                prepareAsync()
            } catch (e: Exception) {
                // The player stays assigned but prepared stays false, so a later play only records
                // playWhenPrepared.
                showPaused()
            }
        }
    }

    fun attachStatus(status: ImageView) {
        this.status = status
    }

    fun play() {
        val player = player ?: return
        if (!prepared) {
            // Deferred: the prepared listener reads this flag and starts playback itself.
            playWhenPrepared = true
            return
        }
        textureView?.surface?.let { player.setSurface(it) }
        player.start()
        cover?.visibility = View.INVISIBLE
        status?.visibility = View.GONE
    }

    fun pause() {
        playWhenPrepared = false
        // MediaPlayer.pause is only called on a prepared player that is playing.
        player?.takeIf { prepared && it.isPlaying }?.pause()
        showPaused()
    }

    fun togglePlay() {
        if (player?.let { prepared && it.isPlaying } == true) pause() else play()
    }

    fun release() {
        player?.release()
        player = null
        prepared = false
        playWhenPrepared = false
        cover?.visibility = View.VISIBLE
        textureView?.releaseSurface()
    }

    private fun showPaused() {
        status?.visibility = View.VISIBLE
    }
}
