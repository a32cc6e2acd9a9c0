/*
 * Shows a timeline post's images or video in its own screen. Launcher puts the post and an index
 * into an Intent, and onCreate reads them back. onCreate finishes when the post is missing, or
 * when a type 1 post has no video URL. Otherwise it stores the post and posts handleMessage to run
 * later. handleMessage builds an image view for type 0 or a video view for type 1.
 */
package com.galleza.soulmatch

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.soulmatch.bean.TimelineContent
import com.galleza.windmoon.ImageGallery
import com.galleza.windmoon.PageTracker
import com.galleza.windmoon.ResultListeners
import com.galleza.windmoon.TimelineMedia
import com.galleza.windmoon.postToast

class TimelinePostContentActivity : BaseActivity(), ResultListeners.ResultListener2 {
    /**
     * Set in onCreate before handleMessage is posted, so handleMessage always finds it set.
     */
    lateinit var content: TimelineContent

    override fun isDarkFont(): Boolean {
        return false
    }

    override fun isStatusBarColorTransparent(): Boolean = true

    override fun onDone() {
        super.onDone()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    override fun isCancelled(): Boolean = super.isCancelled()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val data = intent.getParcelableExtra<TimelineContent>(Launcher.EXTRA_CONTENT)
        if (data == null) {
            finish()
        } else {
            when (data.type) {
                1 -> {
                    // isNullOrBlank covers a null video, a null url and an empty url alike.
                    if (data.video?.url.isNullOrBlank()) {
                        "数据异常，请连续客服人员".postToast()
                        finish()
                        return
                    }
                }
            }
            content = data
            // The view is built on a later main-thread turn, not inside onCreate.
            window.decorView.post {
                handleMessage()
            }
        }
    }

    private fun handleMessage() {
        // The posted call can run after finish(), so no view is set on a finishing or destroyed
        // screen.
        if (isFinishing || isDestroyed) {
            return
        }
        // Any type other than 0 or 1 sets no content view and leaves the screen blank.
        when(content.type) {
            0 -> {
                // Defaults to 0 when the extra is absent, and is passed to setData with the items.
                val indicator = intent.getIntExtra(Launcher.EXTRA_INDICATOR, 0)
                val view = TimelineContentImageView(this)
                val data = content.images?.map {
                    ImageGallery.ShareItem().apply {
                        imageUrl = it.url
                        // Two images with the same URL get the same title.
                        title = it.url.hashCode().toString()
                    }
                }.orEmpty()
                view.setData(data, indicator)
                setContentView(view)
            }
            1 -> {
                val view = TimelineContentVideoView(this)
                // A null video gives an empty list; otherwise the list holds exactly one item.
                val data = content.video?.let {
                    TimelineMedia.Video().apply {
                        videoUrl = it.url
                        coverUrl = it.cover
                    }
                }?.let { listOf(it) }.orEmpty()
                view.setData(data, 0)
                setContentView(view)
            }
        }
    }

    class Launcher(
        private val ctx: Context,
        private val content: TimelineContent,
        private val indicator: Int = 0
    ) {
        fun start() {
            val intent = Intent(ctx, TimelinePostContentActivity::class.java)
            intent.putExtra(EXTRA_CONTENT, content)
            intent.putExtra(EXTRA_INDICATOR, indicator)
            // Starting an activity from a non-activity context requires a new task
            if (ctx is Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            ctx.startActivity(intent)
            // Tracking runs after startActivity returns, even if the screen then finishes itself
            // in onCreate.
            PageTracker.trackTimelinePostPage()
        }

        companion object {
            const val EXTRA_CONTENT = "extra_content"
            const val EXTRA_INDICATOR = "extra_indicator"
        }
    }
}
