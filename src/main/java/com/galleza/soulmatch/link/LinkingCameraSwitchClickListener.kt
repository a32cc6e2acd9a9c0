/*
 * Toggles the local camera on a throttled click, then syncs the switch label, the avatar and tips
 * placeholders, and the video manager's send-picture setting to the new state, all on the main
 * dispatcher.
 */
package com.galleza.soulmatch.link

import android.view.View
import android.widget.TextView
import com.galleza.soulmatch.R
import com.galleza.windmoon.bindToView
import com.galleza.windmoon.shouldThrottle
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class LinkingCameraSwitchClickListener(
    private val activity: VideoLinkOne2OneActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (v.shouldThrottle()) return
        GlobalScope.launch(Dispatchers.Main) {
            // Removing goneTask first and posting it again at the end restarts its 15000 ms delay
            // from this click.
            v.removeCallbacks(activity.goneTask)
            // Each later line reads the state flipped here, so when the camera is now off the
            // label becomes selected, the avatar and tips become visible, and picture sending is
            // turned on.
            activity.model.setCameraOn(!activity.model.isCameraOn())
            activity.findViewById<TextView>(R.id.link_switch_media_linking).isSelected = !activity.model.isCameraOn()
            activity.findViewById<TextView>(R.id.link_switch_media_linking).text = if(!activity.model.isCameraOn()) "开启摄像头" else "关闭摄像头"
            activity.findViewById<SafetySimpleDraweeView>(R.id.link_me_avatar).visibility = if (!activity.model.isCameraOn()) View.VISIBLE else View.GONE
            activity.findViewById<TextView>(R.id.link_me_tips).visibility = if (!activity.model.isCameraOn()) View.VISIBLE else View.GONE
            activity.videoManager?.setSendPicture(!activity.model.isCameraOn(), activity.model.getPictureMode(), null)
            v.postDelayed(activity.goneTask, 15000)
        }.bindToView(v)
    }
}
