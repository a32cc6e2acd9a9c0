package com.galleza.soulmatch.link

import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.galleza.common.ui.dialog.IkAlertDialog
import com.galleza.soulmatch.R
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.soulmatch.link.model.LinkAlertMessage
import com.galleza.soulmatch.link.model.LinkFeeDeductionMessage
import com.galleza.soulmatch.link.model.LinkMessage
import com.galleza.soulmatch.link.model.VideoCallCancelMessage
import com.galleza.soulmatch.link.model.VideoCallConnectMessage
import com.galleza.soulmatch.link.model.VideoCallGetRainMessage
import com.galleza.soulmatch.link.model.VideoCallGuideSendGiftMessage
import com.galleza.soulmatch.link.model.VideoCallLinkMessage
import com.galleza.soulmatch.link.model.VideoCallRefuseMessage
import com.galleza.soulmatch.link.model.VideoCallTimeoutMessage
import com.galleza.soulmatch.link.model.VideoEndMessage
import com.galleza.soulmatch.link.model.VideoLinkChangeMessage
import com.galleza.soulmatch.link.track.LinkEnterTrack
import com.galleza.soulmatch.view.IMGiftWallView
import com.galleza.windmoon.BeautyConfig
import com.galleza.windmoon.CameraOption
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.createRadioButton
import com.galleza.windmoon.formatLogMessage
import com.galleza.windmoon.logE
import com.galleza.windmoon.logd
import com.galleza.windmoon.postToast
import com.galleza.windmoon.showDialog
import com.galleza.windmoon.swapLinks
import com.galleza.windmoon.trackLinkEnter
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import com.quavatro.meelivevideo.VideoManager
import com.quavatro.meelivevideo.VideoPlayer
import com.tencent.bugly.crashreport.CrashReport
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class VideoLinkOne2OneActivity : BaseActivity() {

    private lateinit var viewLinkOtherGroup: FrameLayout

    private var player: VideoPlayer? = null
    private var videoManager: VideoManager? = null
    private var isCancelled: Boolean = false

    lateinit var model: CameraOption
    private val timer by lazy {
        Timer()
    }
}
