package com.galleza.soulmatch.link

import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.soulmatch.link.view.BeautySettingView
import com.galleza.windmoon.HeadsetMonitor
import com.galleza.windmoon.LinkViewModel
import com.galleza.windmoon.LogFormatter
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.SDKLog
import com.galleza.windmoon.createVideoPlayer
import com.quavatro.meelivevideo.VideoManager
import com.quavatro.meelivevideo.VideoPlayer
import com.quavatro.meelivevideo.utilities.SDKToolkit
import com.quavatro.meelivevideo.zego.ZegoKeeper

class VideoLinkOne2OneActivity : BaseActivity() {
    companion object {
        private var debugEnabled = false
        private var isDebugMode = false
    }

    lateinit var model: LinkViewModel

    private var player: VideoPlayer? = null

    private lateinit var viewLinkOtherGroup: FrameLayout

    private var videoManager: VideoManager? = null

}
