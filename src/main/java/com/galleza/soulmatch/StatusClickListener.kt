/*
 * Toggles a timeline video on tap. If the activity's player is paused, it hides the status icon
 * and plays the controller's video URL into the item's render view. Otherwise it stops the player
 * and shows the icon.
 */
package com.galleza.soulmatch

import android.view.View
import android.widget.ImageView
import com.galleza.soulmatch.custom.TextureRenderView
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class StatusClickListener(private val change: TimelinePostActivity.VideoController) : View.OnClickListener {
    override fun onClick(view: View) {
        // Throttled taps are dropped before any coroutine is launched.
        if (view.shouldThrottle()) return

        GlobalScope.launch(Dispatchers.Main) {
            // The comment input is cleared on every accepted tap, before either branch runs.
            TimelinePostActivity.clearCommentInput(change.activity)
            // The branch is chosen by the activity-wide player's paused state, not by anything
            // stored on this item.
            if (TimelinePostActivity.player(change.activity).isPaused()) {
                change.itemView.findViewById<ImageView>(R.id.video_status).visibility =
                        View.INVISIBLE
                TimelinePostActivity.player(change.activity).play(
                        change.videoData?.url,
                        change.itemView.findViewById<TextureRenderView>(R.id.video_render),
                        true
                )
            } else {
                change.itemView.findViewById<ImageView>(R.id.video_status).visibility =
                        View.VISIBLE
                TimelinePostActivity.player(change.activity).stop()
            }
        }.attachNodeHost(view)
    }
}
