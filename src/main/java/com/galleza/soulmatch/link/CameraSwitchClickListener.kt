/*
 * Turns the activity's camera on or off when the switch is clicked, unless the click is throttled,
 * and then updates the switch label, the user's own avatar and the tips view to match. The change
 * runs in a coroutine on the main thread, and ViewJobBinder ties that job to the clicked view.
 */
package com.galleza.soulmatch.link

import android.view.View
import android.widget.TextView
import com.galleza.soulmatch.R
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.ViewJobBinder
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * @des 关闭或打开摄像头
 */
class CameraSwitchClickListener(
        private val activity: VideoLinkOne2OneActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        // A throttled click does nothing, so fast repeated taps do not toggle the camera back and
        // forth.
        if (!ClickThrottle.shouldThrottle(view)) {
            val job: Job = GlobalScope.launch(Dispatchers.Main) {
                // The flag is flipped first, so every line after this reads the new state.
                activity.model.setCameraEnabled(!activity.model.isCameraEnabled())
                // The switch is selected while the camera is off, and its label then offers to
                // turn the camera back on.
                activity.findViewById<TextView>(R.id.link_switch_media_ringing).isSelected = !activity.model.isCameraEnabled()
                activity.findViewById<TextView>(R.id.link_switch_media_ringing).text = if (!activity.model.isCameraEnabled()) {
                    "开启摄像头"
                } else {
                    "关闭摄像头"
                }
                // The avatar and the tips are shown only while the camera is off, in place of the
                // user's own video.
                activity.findViewById<SafetySimpleDraweeView>(R.id.link_me_avatar).visibility = if (!activity.model.isCameraEnabled()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                activity.findViewById<TextView>(R.id.link_me_tips).visibility = if (!activity.model.isCameraEnabled()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
            ViewJobBinder.bind(job, view)
        }
    }
}
