/*
 * Shows a script's background media in one frame: an inflated image, a video drawn onto a texture
 * view placed behind it, and an audio track. play() handles each medium on its own, showing or
 * starting it when its string is non-blank and hiding or stopping it otherwise. The video player's
 * callbacks switch the image's visibility on the UI thread, so the image appears once a video is
 * prepared and disappears when it starts or fails. Both players are released when the view leaves
 * the window.
 */
package com.galleza.soulmatch.voice.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.galleza.soulmatch.R
import com.galleza.soulmatch.custom.TextureRenderView
import com.galleza.windmoon.AudioPlayer
import com.galleza.windmoon.LogUtils
import com.galleza.windmoon.VideoPlayer
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView

/**
 * 剧本背景视图
 */
class ScriptBackgroundView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var renderView: TextureRenderView? = null

    init {
        // Initializers run in declaration order, so the layout is inflated before the player below
        // is built and its callbacks look up the image.
        inflate(context, R.layout.script_background_view, this)
    }

    private val player = VideoPlayer().apply {
        setOnPrepared {
            // post defers the change to the UI thread, and the image is looked up again there,
            // with safe calls skipping it if it is absent.
            findViewById<SafetySimpleDraweeView>(R.id.script_image)?.post {
                findViewById<SafetySimpleDraweeView>(R.id.script_image)?.visibility = View.VISIBLE
            }
        }
        setOnError {
            findViewById<SafetySimpleDraweeView>(R.id.script_image)?.post {
                findViewById<SafetySimpleDraweeView>(R.id.script_image)?.visibility = View.INVISIBLE
            }
        }
        setOnStart {
            findViewById<SafetySimpleDraweeView>(R.id.script_image)?.post {
                findViewById<SafetySimpleDraweeView>(R.id.script_image)?.visibility = View.INVISIBLE
            }
        }
    }
    private val audioPlayer = AudioPlayer()

    /**
     * 播放媒体资源
     */
    fun play(video: String, audio: String, image: String) {
        // A blank image string hides the image with GONE, so it takes no space, while a blank
        // video or audio string stops the matching player.
        if (image.isNotBlank()) {
            showImage(image)
        } else {
            findViewById<SafetySimpleDraweeView>(R.id.script_image).visibility = View.GONE
        }
        if (video.isNotBlank()) {
            playVideo(video)
        } else {
            player.stop()
        }
        if (audio.isNotBlank()) {
            playAudio(audio)
        } else {
            audioPlayer.stop()
        }
    }

    /**
     * 停止播放
     */
    fun stopPlayback() {
        player.stop()
        audioPlayer.stop()
    }

    private fun releasePlayers() {
        player.release()
        audioPlayer.release()
    }

    /**
     * Releases both players before the superclass detach runs.
     */
    override fun onDetachedFromWindow() {
        releasePlayers()
        super.onDetachedFromWindow()
    }

    /**
     * Creates the texture view only once, and index 0 puts it beneath the inflated image, so the
     * image draws over the video.
     */
    private fun ensureRenderView() {
        if (renderView != null) return
        renderView = TextureRenderView(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
            ).apply {
                gravity = Gravity.CENTER
            }
        }
        addView(renderView, 0)
    }

    /**
     * 播放视频
     */
    fun playVideo(url: String) {
        // The lock keeps two concurrent calls from both passing the null check in ensureRenderView
        // and adding two render views.
        synchronized(this) {
            ensureRenderView()
            player.play(url, renderView)
        }
    }

    val audio get() = audioPlayer

    private fun setupAudioErrorListener() {
        audioPlayer.setOnErrorListener(ErrorLogger)
    }
    /**
     * 播放音频
     */
    fun playAudio(url: String) {
        synchronized(this) {
            // The error listener is attached again on every call.
            setupAudioErrorListener()
            // Playing the same URL again only resumes a stopped player and never restarts one that
            // is already playing, while a new URL is set before play.
            if (url == audioPlayer.getUrl()) {
                if (audioPlayer.isPlaying().not()) {
                    audioPlayer.play()
                }
            } else {
                audioPlayer.setUrl(url)
                audioPlayer.play()
            }
        }
    }

    /**
     * 显示图片
     */
    fun showImage(url: String) {
        findViewById<SafetySimpleDraweeView>(R.id.script_image).visibility = View.VISIBLE
        findViewById<SafetySimpleDraweeView>(R.id.script_image).setImageURI(url)
    }
}

/**
 * Logs audio playback errors.
 */
private object ErrorLogger : AudioPlayer.ErrorListener {
    /**
     * A stateless singleton, so one instance serves every view's audio player.
     */
    override fun onError() {
        LogUtils.error("VoicePlayerUtils error return.")
    }
}
