/*
 * Handles taps on the camera switch control. Throttled taps are ignored. Otherwise a main-thread
 * coroutine cancels the pending goneTask, flips the model's camera-switched flag, and marks
 * link_switch_camera selected to match. It then asks videoManager to switch camera facing and
 * reposts goneTask. The launched job is handed to ViewHelper.bindJob with the tapped view.
 */
package com.galleza.soulmatch.link

import android.view.View
import android.widget.TextView

import com.galleza.soulmatch.R
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.ViewHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SwitchCameraClickListener(private val activity: VideoLinkOne2OneActivity) : View.OnClickListener {
    override fun onClick(host: View) {
        MethodTracer.enter(14715)
        // The early return also exits the tracer, so enter and exit stay paired.
        if (ClickThrottle.shouldThrottle(host)) {
            MethodTracer.exit(14715)
            return
        }
        val job = GlobalScope.launch(Dispatchers.Main) {
            MethodTracer.enter(14784)
            // Removing goneTask first leaves at most one pending posting, so repeated switches
            // restart the delay instead of stacking hides.
            host.removeCallbacks(activity.goneTask)
            activity.model.setCameraSwitched(!activity.model.isCameraSwitched())
            val switchCamera = activity.findViewById<TextView>(R.id.link_switch_camera)
            // The state is read back from the model after the toggle, so the view's selection
            // always matches the model.
            switchCamera.isSelected = activity.model.isCameraSwitched()
            activity.videoManager?.switchCameraFacing()
            // Hide the controls again 15 seconds after the last switch.
            host.postDelayed(activity.goneTask, 15000L)
            MethodTracer.exit(14784)
        }
        ViewHelper.bindJob(job, host)
        MethodTracer.exit(14715)
    }
}
