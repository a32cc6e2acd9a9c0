package com.galleza.soulmatch.link

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.activity.viewModels
import com.facebook.common.references.CloseableReference
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.galleza.soulmatch.R
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.soulmatch.link.bean.UserBeautyConfigBean
import com.galleza.soulmatch.repository.user.UserModelWrapper
import com.galleza.windmoon.Camera2CameraImpl
import com.galleza.windmoon.CameraUseCaseAdapter
import com.galleza.windmoon.DiamondManager
import com.galleza.windmoon.K0
import com.galleza.windmoon.`K0$XI`
import com.galleza.windmoon.ResponseHandler
import com.galleza.windmoon.SpeakerStateManager
import com.galleza.windmoon.TaskCallback
import com.galleza.windmoon.Ui
import com.galleza.windmoon.UserLoader
import com.galleza.windmoon.UserRepository
import com.galleza.windmoon.handleMessage
import com.galleza.windmoon.setIconEnabled
import com.quavatro.meelivevideo.VideoManager
import kotlinx.android.synthetic.main.activity_video_link_one2one.*

class VideoLinkOne2OneActivity : BaseActivity() {
    companion object {

        private var debugEnabled = false

        private var isDebugMode = false
    }

    var videoManager: VideoManager? = null
    private var isRedPacketShown = false

    private val one2oneViewModel by viewModels<LinkOne2OneViewModel>()
    private val beautySettingViewModel by viewModels<BeautySettingViewModel>()

    private lateinit var viewLinkOtherGroup: FrameLayout
    private lateinit var viewLinkMeGroup: FrameLayout
}
