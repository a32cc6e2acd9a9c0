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

    /**
     * These flags live in the companion, so every instance of this activity shares them rather
     * than each screen having its own.
     */
    companion object {
        private var isRunning = false
        private var isShowing = false
    }

    var videoPlayer: VideoPlayer? = null
    var isRedPacketShown = false
    var isFloatWindowShown = false
    var videoManager: VideoManager? = null
    var giftComboController: IMGiftWallGiftComboController? = null
    var redPacketSmallBitmap: Bitmap? = null
    lateinit var model: `CameraUseCaseAdapter$CameraException`
    private var videoContainer: FrameLayout? = null
    private var lastTouchX = 0F
    var imageReference: CloseableReference<CloseableImage>? = null
    private var surface: Surface? = null
    private var isDestroyed = false
    var isCancelled = false
    var superPacketBitmap: Bitmap? = null
    var callDurationSeconds = 0
    private var rootContainer: FrameLayout? = null
    var isMuted = false
    var redPacketBigBitmap: Bitmap? = null
    var isCameraClosed = false
    var lastTouchY = 0F
    var roomId = 0
    private var isFirstFrameRendered = false

    private val videoCallViewModel by viewModels<VideoLinkOne2OneViewModel> { ViewModelProvider.NewInstanceFactory() }
    private val beautySettingViewModel by viewModels<BeautySettingViewModel> { ViewModelProvider.NewInstanceFactory() }
    private val one2oneViewModel by viewModels<LinkOne2OneViewModel> { ViewModelProvider.NewInstanceFactory() }
    private val timer by lazy { Timer() }

    var connectState = -1
    private var countdownSeconds = 180
    private val maxCount = 6

    private val mHomeKeyReceiver by lazy { HomeWatcher(this) }

    private var homePressedListener = object : HomeWatcher.OnHomePressedListener {
        override fun onHomePressed() {
            LinkLogger.log("VideoLinkOne2OneActivity, onHomePressed")
            // This only sets the flag. The super packet animation still runs afterwards, but the
            // packet stays invisible while it is set.
            isCancelled = true
        }

        override fun onHomeLongPressed() {}
    }

    // Hangs up as soon as a phone call goes off-hook
    private val listen by lazy {
        object : PhoneStateListener() {
            override fun onCallStateChanged(state: Int, phoneNumber: String?) {
                if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    // Clicking the hangup button reuses its handler, so a phone call ends the link
                    // the same way as a manual hangup.
                    findViewById<TextView>(R.id.link_hangup).performClick()
                }
            }
        }
    }

    private val floatWindow by lazy { LinkVideoView(this) }

    private val autoHangup by lazy {
        Runnable {
            LinkLogger.log(LogFormatter.format("ringing timeout."))
            // This goes through the hangup button for the same reason as the phone-state listener,
            // so a timeout and a manual hangup share one path.
            findViewById<TextView>(R.id.link_hangup).performClick()
        }
    }

    private val goneTask by lazy {
        Runnable {
            findViewById<View>(R.id.centerSuperPacket).visibility = View.GONE
        }
    }

    private val event by lazy {
        VideoEvent.EventListener { i ->
            val s = LogFormatter.format("Mixer.onVideoEvent():$i")
            LinkLogger.log(s)
            if (i == 2) {
                // With no videoManager the sid falls back to 0. The player then reads the value
                // back from model, not from the manager.
                model.`K0$XI`(videoManager?.audioRecordSid ?: 0)
                videoPlayer?.setAudioSID(model.`XI$K0`())
            } else if (i == 4096) {
                // K0() runs only while that counter is not positive. It always runs before
                // connectSuccess().
                if (model.`XI$XI$XI`().get() <= 0L) {
                    model.K0()
                }
                model.connectSuccess()
            }
        }
    }

    /**
     * The decode runs on IO, so the field stays null until it finishes. Readers must cope with
     * null in the meantime.
     */
    fun loadRedPacketBigBitmap() {
        if (redPacketBigBitmap == null) {
            GlobalScope.launch(Dispatchers.IO) {
                redPacketBigBitmap = BitmapFactory.decodeResource(resources, R.drawable.red_packet_big)
            }
        }
    }

    private fun initGift() {
        Global.runStartupTask()
        findViewById<ImageView>(R.id.ivGiftWallEntry).apply {
            NestedScrollView.K0(this)
            this.setOnClickListener {
                this@VideoLinkOne2OneActivity.findViewById<IMGiftWallView>(R.id.linkGiftWallView).visibility = View.VISIBLE
            }
        }
        giftComboController = IMGiftWallGiftComboController(
            30000,
            findViewById(R.id.linkGiftWallView),
            findViewById(R.id.linkGiftWallView),
            onSendGiftMessageSuccess = { response ->
                // 送礼物成功打点
                statsEvent(
                    VideoMatchSendGiftSuccessTrack(
                        CustomVersionedParcelable.K0().`K0$XI`().toString(),
                        roomId.toString(),
                        response.msg.giftId.toString(),
                        response.msg.giftName
                    )
                )
            }
        )
        findViewById<IMGiftWallView>(R.id.linkGiftWallView).setPGiftWall(giftComboController)
        // The buz id is fixed from connectState at the moment initGift runs: connected gives 8,
        // timeout gives 10, anything else gives 9. The connected check wins if both match.
        findViewById<IMGiftWallView>(R.id.linkGiftWallView)
            .setBuzId(
                if (isConnectedState(connectState)) {
                    8
                } else if (isTimeoutState(connectState)) {
                    10
                } else {
                    9
                }
            )
        findViewById<LinkGiftBubbleView>(R.id.linkGiftBubble).visibility = View.VISIBLE
        // observe(this) ties delivery to this activity's lifecycle, so gifts stop arriving once it
        // is destroyed.
        `CameraCaptureMetaData$FlashState`.`K0$XI`.receiveLinkGift.observe(this) {
            // An event missing the receiver, the sender or the gift is dropped without showing a
            // bubble.
            if (it == null) return@observe
            val giftReceiveUserId = it.receiveUser?.id ?: return@observe
            val giftSendUserId = it.sendUser?.id ?: return@observe
            val content = it.gift ?: return@observe
            val gift = LinkGiftBubbleItem(
                giftReceiveUserId,
                giftSendUserId,
                content
            )
            findViewById<LinkGiftBubbleView>(R.id.linkGiftBubble).pushGift(gift)
        }
    }

    private fun initRedPacketRain() {
        // A non-null rain config starts the bitmap preload early, so the image can be ready before
        // any rain is shown.
        videoCallViewModel.getRainConfigBeanLiveData().observe(this) {
            if (it != null) {
                loadRedPacketBigBitmap()
            }
        }

        val activity = this

        videoCallViewModel.getRainEarnLiveData().observe(this) {
            if (it != null) {
                RedPacketEarnDialog(activity, it.tips).show()
            }
        }
    }

    fun showSuperPacketRainAnimation(onEnd: () -> Unit) {
        findViewById<ImageView>(R.id.centerSuperPacket).apply {
            // This starts at 0.1 to match the animator's first value, so the first frame does not
            // jump.
            scaleX = 0.1F
            scaleY = 0.1F
            // When cancelled, the packet stays invisible, but the animation still runs and onEnd
            // still fires.
            visibility = if (!isCancelled) View.VISIBLE else View.INVISIBLE
        }

        val valueAnimator = ValueAnimator.ofFloat(0.1F, 1F).apply {
            duration = 800L
            // The overshoot pushes the scale briefly past 1 before it settles at full size.
            interpolator = OvershootInterpolator()
            addUpdateListener {
                findViewById<ImageView>(R.id.centerSuperPacket).scaleX = it.animatedValue as Float
                findViewById<ImageView>(R.id.centerSuperPacket).scaleY = it.animatedValue as Float
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Clearing the listeners here means onEnd runs only once for this animator,
                    // even if it is started again.
                    this@apply.removeAllListeners()
                    onEnd()
                }
            })
        }
        valueAnimator.start()
    }

}
