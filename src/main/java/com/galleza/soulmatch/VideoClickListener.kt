/*
 * On a tap that passes the throttle check, opens the controller's video through the activity. The
 * main-thread job is attached to the tapped view.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class VideoClickListener(private val change: TimelinePostActivity.VideoController) : View.OnClickListener {
    override fun onClick(view: View) {
        if (view.shouldThrottle()) return

        GlobalScope.launch(Dispatchers.Main) {
            // Nothing opens when videoData is null.
            change.videoData?.let { TimelinePostActivity.openVideo(change.activity, it) }
        }.attachNodeHost(view)
    }
}
