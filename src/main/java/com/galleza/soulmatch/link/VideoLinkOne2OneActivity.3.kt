package com.galleza.soulmatch.link

import android.widget.FrameLayout
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.windmoon.GiftWall
import com.quavatro.meelivevideo.VideoManager
import com.quavatro.meelivevideo.VideoPlayer

// State of the one-to-one video call: player and mixer, gift wall, the group holding the
// other party's video, and the flags and counters for call and match state.
class VideoLinkOne2OneActivity : BaseActivity() {

    companion object {
        /**
         * Kept in the companion object, so every instance of this activity shares one value.
         */
        private var debugEnabled = false
    }
}
