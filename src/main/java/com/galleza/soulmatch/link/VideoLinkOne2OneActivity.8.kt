package com.galleza.soulmatch.link

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.windmoon.AppLog
import com.galleza.windmoon.CameraCaptureFailure.Reason
import com.galleza.windmoon.CameraCaptureMetaData.AfMode
import com.galleza.windmoon.CameraInternal.State
import com.galleza.windmoon.CameraUseCaseAdapter.CameraException
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.formatLogMessage
import com.wellara.tracker.override.TrackVideoManager
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import com.quavatro.ingkee.mechanism.config.InkeConfig
import com.quavatro.meelivevideo.VideoEvent
import com.quavatro.meelivevideo.VideoManager
import com.quavatro.meelivevideo.VideoPlayer
import com.quavatro.meelivevideo.utilities.SDKToolkit
import com.quavatro.meelivevideo.zego.ZegoKeeper
import com.zego.zegoliveroom.ZegoLiveRoom

class VideoLinkOne2OneActivity : BaseActivity() {

    lateinit var model: CameraException

    //video
    private var videoManager: VideoManager? = null

    private lateinit var viewLinkMeGroup: FrameLayout

    private lateinit var viewLinkOtherGroup: FrameLayout
}
