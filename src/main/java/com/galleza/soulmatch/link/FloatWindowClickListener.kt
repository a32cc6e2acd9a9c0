/*
 * Moves the call activity's task to the background and shows its floating window when tapped, then
 * points the player's display at the float window's surface; repeated taps that shouldThrottle
 * flags are dropped.
 */
package com.galleza.soulmatch.link

import android.view.View
import com.galleza.windmoon.FloatViewManager
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FloatWindowClickListener(private val activity: VideoLinkOne2OneActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        if (v.shouldThrottle()) return
        GlobalScope.launch(Dispatchers.Main) {
            activity.isInBackground = true
            VideoLinkOne2OneActivity.setLaunching(true)
            activity.moveTaskToBack(false)
            FloatViewManager.addFloatView(activity.floatWindow)
            // This runs only after addFloatView; if the surface is null, the player's display is
            // left as it was.
            activity.floatWindow.surfaceView?.let {
                activity.player?.setDisplay(it)
            }
        }.attachNodeHost(v)
    }
}
