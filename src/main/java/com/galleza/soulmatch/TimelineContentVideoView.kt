/*
 * Plays one video from a timeline media list inside a frame whose layout holds a cover image, a
 * render surface, a status icon and a back button. setData shows the cover, starts playback and
 * installs a tap handler that toggles pause and resume. The player's callbacks then show or hide
 * the cover as playback stops and starts. The back button and window detach both hand control to
 * an optional VideoPresenter set through setPresent; with no presenter, the back button finishes
 * the host Activity.
 */
package com.galleza.soulmatch

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.galleza.soulmatch.custom.TextureRenderView
import com.galleza.windmoon.TimelineMedia
import com.galleza.windmoon.VideoPlayer
import com.galleza.windmoon.VideoPresenter
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.logDebug
import com.galleza.windmoon.shouldThrottle
import com.galleza.windmoon.statusBarHeight
import com.galleza.windmoon.withLogPrefix
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TimelineContentVideoView  @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnAttachStateChangeListener {


    /**
     * Built on first use, which is normally setData, though a detach before any setData also
     * creates it just to release it.
     */
    private val player: VideoPlayer by lazy {
        VideoPlayer().apply {
            setOnStop {
                // post keeps the visibility change on the view's UI thread whichever thread fires
                // the callback.
                post { findViewById<SafetySimpleDraweeView>(R.id.video_cover).visibility = View.VISIBLE }
            }
            // The cover is hidden with a short delay so the first frame is already rendered.
            setOnStart {
                // The isPaused check stops the cover from hiding when the user pauses within the
                // 300 ms delay.
                postDelayed({ if (!player.isPaused()) findViewById<SafetySimpleDraweeView>(R.id.video_cover).visibility = View.GONE }, 300)
            }
            setOnPrepared {
                postDelayed({ if (!player.isPaused()) findViewById<SafetySimpleDraweeView>(R.id.video_cover).visibility = View.GONE }, 300)
            }
        }
    }

    init {
        View.inflate(context, R.layout.view_timeline_conten_video, this)
        (findViewById<ImageView>(R.id.video_back).layoutParams as ViewGroup.MarginLayoutParams).topMargin = statusBarHeight()

        findViewById<ImageView>(R.id.video_back).installAccessibilityClick()
        findViewById<ImageView>(R.id.video_back).setOnClickListener {
            if (it.shouldThrottle()) return@setOnClickListener
            GlobalScope.launch(Dispatchers.Main) {
                closeView()
            }.attachNodeHost(it)
        }

        // setWidthBase(false) is set once here, before any playback targets the render view.
        findViewById<TextureRenderView>(R.id.video_render).setWidthBase(false)

        addOnAttachStateChangeListener(this)
    }

    /**
     * showWhich must be a valid index into videoList, or the lookup throws; only that one entry is
     * played.
     */
    fun setData(videoList: List<TimelineMedia.Video>, showWhich: Int) {
        val video = videoList[showWhich]
        findViewById<SafetySimpleDraweeView>(R.id.video_cover).visibility = View.VISIBLE
        findViewById<SafetySimpleDraweeView>(R.id.video_cover).setImageURI(video.coverUrl)
        findViewById<ImageView>(R.id.video_status).visibility = View.GONE
        // The first play passes true, while resuming from a tap passes false.
        this.player.play(
                video.videoUrl,
                findViewById(R.id.video_render),
                true
        )
        installAccessibilityClick()
        // Each setData call replaces this listener, and the lambda captures this call's video, so
        // a resume replays the latest video's URL.
        setOnClickListener {
            if (it.shouldThrottle()) return@setOnClickListener
            GlobalScope.launch(Dispatchers.Main) {
                if (player.isPaused()) {
                    findViewById<ImageView>(R.id.video_status).visibility = View.GONE
                    player.play(
                            video.videoUrl,
                            findViewById(R.id.video_render),
                            false
                    )
                } else {
                    findViewById<ImageView>(R.id.video_status).visibility = View.VISIBLE
                    player.pause()
                }
            }.attachNodeHost(it)
        }
    }

    override fun onViewAttachedToWindow(v: View) {
        logDebug(withLogPrefix("onViewAttachedToWindow()"))
    }

    override fun onViewDetachedFromWindow(v: View) {
        logDebug(withLogPrefix("onViewDetachedFromWindow()"))
        removeOnAttachStateChangeListener(this)
        // Releasing here means playback ends whenever the view leaves the window.
        player.release()
        present?.onReady()
    }

    private var present: VideoPresenter? = null

    fun setPresent(present: VideoPresenter) {
        this.present = present
    }

    private fun closeView() {
        if (present != null) {
            present?.onReady()
        } else {
            (context as Activity).finish()
        }
    }

}
