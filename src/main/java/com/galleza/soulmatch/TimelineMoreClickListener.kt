/*
 * On a click that is not throttled, launches a main-thread coroutine that sends a
 * ProfileToPostClickTrack event with the current uid, the viewed profile's userId, the current
 * time and the source "more". It then navigates the fragment's NavController to the handleMessage
 * destination.
 */
package com.galleza.soulmatch

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.galleza.soulmatch.track.ProfileToPostClickTrack
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.ExecutorUtils
import com.galleza.windmoon.UserInfoFragmentDirections
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.ViewHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TimelineMoreClickListener(private val message: TimelineResultHandler<*>) :
    View.OnClickListener {
    override fun onClick(v: View) {
        ExecutorUtils.enter(23139)
        // A throttled click returns early after its own exit call, so each enter(23139) is matched
        // by exactly one exit.
        if (ClickThrottle.shouldThrottle(v)) {
            ExecutorUtils.exit(23139)
            return
        }
        val launch = GlobalScope.launch(Dispatchers.Main) {
            ExecutorUtils.enter(22968)
            ProfileToPostClickTrack(
                UserManager.getInstance().uid,
                message.fragment.profileViewModel().userId,
                System.currentTimeMillis(),
                "more"
            ).send()
            // Navigation happens after the track event is sent, inside the same coroutine.
            NavHostFragment.findNavController(message.fragment).navigate(
                UserInfoFragmentDirections.handleMessage()
            )
            ExecutorUtils.exit(22968)
        }
        ViewHelper.attachNodeHost(
            launch,
            v
        )
        ExecutorUtils.exit(23139)
    }
}
