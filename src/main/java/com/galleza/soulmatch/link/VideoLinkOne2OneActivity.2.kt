package com.galleza.soulmatch.link

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.view.Surface
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import com.facebook.common.references.CloseableReference
import com.facebook.imagepipeline.image.CloseableImage
import com.galleza.soulmatch.R
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.soulmatch.link.rain.RedPacketEarnDialog
import com.galleza.soulmatch.link.track.VideoMatchSendGiftSuccessTrack
import com.galleza.soulmatch.link.view.LinkGiftBubbleView
import com.galleza.soulmatch.link.view.LinkVideoView
import com.galleza.soulmatch.link.viewmodel.BeautySettingViewModel
import com.galleza.soulmatch.link.viewmodel.LinkOne2OneViewModel
import com.galleza.soulmatch.link.viewmodel.VideoLinkOne2OneViewModel
import com.galleza.soulmatch.view.IMGiftWallView
import com.galleza.windmoon.`CameraCaptureMetaData$FlashState`
import com.galleza.windmoon.`CameraUseCaseAdapter$CameraException`
import com.galleza.windmoon.CustomVersionedParcelable
import com.galleza.windmoon.Global
import com.galleza.windmoon.IMGiftWallGiftComboController
import com.galleza.windmoon.LinkGiftBubbleItem
import com.galleza.windmoon.LinkLogger
import com.galleza.windmoon.LogFormatter
import com.galleza.windmoon.NestedScrollView
import com.galleza.windmoon.statsEvent
import com.quavatro.ingkee.mechanism.helper.HomeWatcher
import com.quavatro.meelivevideo.VideoEvent
import com.quavatro.meelivevideo.VideoManager
import com.quavatro.meelivevideo.VideoPlayer
import java.util.Timer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 视频连麦界面
 */
class VideoLinkOne2OneActivity : BaseActivity() {
    lateinit var model: `CameraUseCaseAdapter$CameraException`

}
