/*
 * On a picture click, sends a ProfilePostPictureClickTrack event and then navigates to the
 * handleMessage destination. Both steps run in a main-thread coroutine that starts only after the
 * throttle check passes.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.soulmatch.track.ProfilePostPictureClickTrack
import com.galleza.windmoon.UserInfoFragmentDirections
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.bindTo
import com.galleza.windmoon.findNavController
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PostPictureClickListener(
        private val outer: UserInfoFragment.PictureAdapter,
        private val position: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (v.shouldThrottle()) return
        GlobalScope.launch(Dispatchers.Main) {
            // Records the current uid, the profile's userId and the click time in milliseconds.
            ProfilePostPictureClickTrack(UserManager.ins().uid, outer.fragment.viewModel.userId, System.currentTimeMillis()).send()
            // When isWatchOther is false, the position is shifted down by one (position 3 passes
            // 2). When it is true, the position passes unchanged.
            outer.fragment.findNavController().navigate(
                    UserInfoFragmentDirections
                            .handleMessage(if (outer.fragment.viewModel.isWatchOther) position else position - 1)
            )
        }.bindTo(v)
    }
}
