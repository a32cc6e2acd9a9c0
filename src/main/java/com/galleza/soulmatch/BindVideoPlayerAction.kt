/*
 * Callback that, when invoked, posts a 300 ms delayed task on the video view to hide the cover
 * image inside it.
 */
package com.galleza.soulmatch

import android.view.View
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView

/**
 * 延迟隐藏视频封面
 */
internal class BindVideoPlayerAction(
        private val fragment: TimelinePreviewFragment,
        private val videoView: View
) : () -> Unit {

    override fun invoke() {
        hideCoverDelayed()
    }

    /**
     * delay 300ms 隐藏cover
     */
    private fun hideCoverDelayed() {
        // hide cover after 300 ms
        videoView.postDelayed({
            // Checked when the delay ends, so a pause during the wait keeps the cover visible.
            if (!fragment.videoPlayer.isPaused()) {
                // hide cover
                videoView.findViewById<SafetySimpleDraweeView>(R.id.video_cover).visibility = View.GONE
            }
        }, 300)
    }
}
