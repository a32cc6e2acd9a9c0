/*
 * Handles taps on the floating video window. Unless the tap is throttled, it posts work to the
 * main thread that clears the launching flag, removes the floating view and relaunches the
 * one-to-one video activity over the current activity.
 */
package com.galleza.soulmatch.link.view

import android.view.View
import com.galleza.soulmatch.link.VideoLinkOne2OneActivity
import com.galleza.windmoon.ActivityTracker
import com.galleza.windmoon.ClickGuard
import com.galleza.windmoon.FloatViewManager
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.attachNodeHost
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LinkVideoClickListener(private val videoView: LinkVideoView) : View.OnClickListener {

    override fun onClick(v: View) {
        MethodTrace.enter(13025)
        // Every return path calls MethodTrace.exit with the same id as enter, so this early return
        // must exit too.
        if (ClickGuard.shouldThrottle(v)) {
            MethodTrace.exit(13025)
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            VideoLinkOne2OneActivity.setLaunching(false)
            FloatViewManager.removeView(videoView)
            // With no tracked current activity, the view is still removed, but nothing is launched
            // and bring2FrontCallback is not invoked.
            ActivityTracker.getCurrentActivity()?.let {
                VideoLinkOne2OneActivity.Launcher().launch(it)
                videoView.bring2FrontCallback?.invoke()
            }
        }.attachNodeHost(v)
        MethodTrace.exit(13025)
    }
}
