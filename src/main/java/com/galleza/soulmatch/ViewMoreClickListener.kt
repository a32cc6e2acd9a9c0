/*
 * Handles the posts section's view-more click. Unless the click throttle rejects it, it launches a
 * main-thread coroutine that sends a profile-to-post track with the logged-in uid, the viewed user
 * id and the current time. The coroutine then navigates with the handleMessage direction. The
 * coroutine's job is attached to the clicked view through attachNodeHost.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.soulmatch.track.ProfileToPostClickTrack
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.LoggedInUser
import com.galleza.windmoon.ViewClickHelpers
import com.galleza.windmoon.UserInfoFragmentDirections
import com.galleza.windmoon.findNavController
import com.galleza.windmoon.MethodTracer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ViewMoreClickListener(private val outer: UserInfoFragment.PostsSection) : View.OnClickListener {

    override fun onClick(view: View): Unit {
        MethodTracer.enter(23285)
        // A throttled click exits the tracer before returning, so the enter and exit stay paired.
        if (ClickThrottle.shouldThrottle(view)) {
            MethodTracer.exit(23285)
            return
        }
        ViewClickHelpers.attachNodeHost(GlobalScope.launch(Dispatchers.Main) {
            MethodTracer.enter(22718)
            val logParam = ProfileToPostClickTrack(LoggedInUser.getInstance().uid, outer.fragment.viewModel.userId,
                    System.currentTimeMillis(), "view_more")
            // The track is sent before navigating, while the fragment's view model is still
            // reachable.
            logParam.send()
            val navController = outer.fragment.findNavController()
            val actionId = UserInfoFragmentDirections.handleMessage()
            navController.navigate(actionId)
            MethodTracer.exit(22718)
        }, view)
        // The exit runs right after the launch, before the coroutine body executes.
        MethodTracer.exit(23285)
        return
    }
}
