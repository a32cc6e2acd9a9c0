/*
 * Runs a one-to-one video call screen: the peer uid, call status and match origin come from the
 * intent, and a VideoLinkOne2OneModel delivers link messages that observeLinkMessage turns into
 * layout changes through initViewWithStatus. The local camera is previewed and published through a
 * VideoManager set up in preparePreview and tryStartSend, while the peer's stream is drawn by a
 * VideoPlayer that tryStartPlay builds onto the link_other TextureView. Once the connect message
 * arrives, a timer ticks the call clock every second, and LiveData from the view model drives a
 * red packet rain of countdowns and delayed start tasks. Companion flags record whether a call is
 * in progress or on screen: the Launcher sets them, and finish and onDestroy clear them. onDestroy
 * then releases the listeners, the model and the SDK, in that order.
 */
package com.galleza.soulmatch.link

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.RectF
import android.graphics.SurfaceTexture
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.facebook.common.references.CloseableReference
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.galleza.common.ui.dialog.IkAlertDialog
import com.galleza.soulmatch.R
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.soulmatch.link.bean.UserBeautyConfigBean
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
import com.galleza.soulmatch.link.model.VideoLinkOne2OneModel
import com.galleza.soulmatch.link.model.VideoLinkChangeMessage
import com.galleza.soulmatch.link.rain.PacketView
import com.galleza.soulmatch.link.rain.RainTipsView
import com.galleza.soulmatch.link.rain.RedPacketEarnDialog
import com.galleza.soulmatch.link.rain.RedPacketProgressContainer
import com.galleza.soulmatch.link.service.Link
import com.galleza.soulmatch.link.service.RedPacketRainConfigBean
import com.galleza.soulmatch.link.track.LinkEnterTrack
import com.galleza.soulmatch.link.track.LinkFinishTrack
import com.galleza.soulmatch.link.track.VideoMatchSendGiftSuccessTrack
import com.galleza.soulmatch.link.view.BeautySettingView
import com.galleza.soulmatch.link.view.LinkGiftBubbleView
import com.galleza.soulmatch.link.view.LinkVideoView
import com.galleza.soulmatch.link.view.QiXiVideoView
import com.galleza.soulmatch.link.viewmodel.BeautySettingViewModel
import com.galleza.soulmatch.link.viewmodel.LinkOne2OneViewModel
import com.galleza.soulmatch.link.viewmodel.VideoLinkOne2OneViewModel
import com.galleza.soulmatch.repository.user.UserModelWrapper
import com.galleza.soulmatch.user.charge.UserChargeDialog
import com.galleza.soulmatch.view.IMGiftWallView
import com.galleza.windmoon.AppLog
import com.galleza.windmoon.BeautyConfig
import com.galleza.windmoon.GlobalRequester
import com.galleza.windmoon.IntimacyService
import com.galleza.windmoon.BeautySettings as Reason
import com.galleza.windmoon.ZegoParams
import com.galleza.windmoon.fitSize
import com.galleza.windmoon.ClickSupport
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.LoggedInUser
import com.galleza.windmoon.DiamondManager
import com.galleza.windmoon.DisplayUtil
import com.galleza.windmoon.FileUtils
import com.galleza.windmoon.GiftResourceManager
import com.galleza.windmoon.HeadsetMonitor
import com.galleza.windmoon.GiftComboController
import com.galleza.windmoon.ImageFetcher
import com.galleza.windmoon.Callbacks
import com.galleza.windmoon.K0
import com.galleza.windmoon.LinkCallApi
import com.galleza.windmoon.LinkEventBus
import com.galleza.windmoon.LinkExt
import com.galleza.windmoon.LinkGiftBubbleItem
import com.galleza.windmoon.LinkLogger
import com.galleza.windmoon.LinkUtils
import com.galleza.windmoon.FloatViewManager
import com.galleza.windmoon.LogFormatter
import com.galleza.windmoon.Logger
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ViewClickHelpers
import com.galleza.windmoon.PermissionCheck
import androidx.core.app.ActivityCompat
import com.galleza.windmoon.QiXiConfig
import com.galleza.windmoon.DefaultErrorHandler
import com.galleza.windmoon.SDKLog
import com.galleza.windmoon.SpeakerStateManager
import com.galleza.windmoon.ToastUtil
import com.galleza.windmoon.Tracker
import com.galleza.windmoon.ScreenUtils
import com.galleza.windmoon.UserLoader
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.UserRepository
import com.galleza.windmoon.UserSession
import androidx.lifecycle.Observer as ValueListener
import com.galleza.windmoon.VideoMatchEndNotifier
import com.galleza.windmoon.WalletManager
import com.galleza.windmoon.`K0$XI`
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.createRadioButton
import com.galleza.windmoon.createVideoPlayer
import com.galleza.windmoon.formatLogMessage
import com.galleza.windmoon.handleMessage
import com.galleza.windmoon.info
import com.galleza.windmoon.logE
import com.galleza.windmoon.logd
import com.galleza.windmoon.postToast
import com.galleza.windmoon.setIconEnabled
import com.galleza.windmoon.showDialog
import com.galleza.windmoon.statsEvent
import com.galleza.windmoon.swapLinks
import com.galleza.windmoon.trackLinkEnter
import com.opensource.iksvgaplayer.IKSVGAImageView
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import com.quavatro.ingkee.mechanism.config.InkeConfig
import com.quavatro.ingkee.mechanism.helper.HomeWatcher
import com.quavatro.meelivevideo.VideoEvent
import com.quavatro.meelivevideo.VideoManager
import com.quavatro.meelivevideo.VideoPlayer
import com.quavatro.meelivevideo.utilities.SDKToolkit
import com.quavatro.meelivevideo.zego.ZegoKeeper
import com.tencent.bugly.crashreport.CrashReport
import com.wellara.tracker.override.TrackVideoManager
import com.zego.zegoliveroom.ZegoLiveRoom
import java.util.Timer
import java.util.TimerTask
import kotlin.Lazy
import kotlinx.android.synthetic.main.activity_video_link_one2one.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 视频连麦界面
 */
class VideoLinkOne2OneActivity : BaseActivity() {

    companion object {
        private var isRunning = false
        /**
         * Set to true at the top of onCreate and back to false in onDestroy, so it reports whether
         * an instance currently exists, whether or not a call is in progress.
         */
        private var isShowing = false

        /**
         * Only setLinking writes this flag, under the companion's lock and with a log line. The
         * Launcher sets it just before it starts the activity, and finish and onDestroy clear it.
         */
        private var linkingFlag: Boolean = false
        /**
         * While true, tryStartPlay and the drawer surface callback send the player's output to the
         * floating window's surface instead of the in-screen texture, and launchIfIdle does not
         * start the screen again.
         */
        private var launchingFlag: Boolean = false

        val isLinking: Boolean
            get() {
                MethodTrace.enter(15486)
                val linking = linkingFlag
                MethodTrace.exit(15486)
                return linking
            }

        /**
         * Locks on the companion object, so concurrent callers change the flag one at a time. Each
         * change is written to the link log, which makes transitions traceable.
         */
        fun setLinking(value: Boolean) {
            synchronized(this) {
                MethodTrace.enter(15488)
                LinkLogger.log(LinkExt.logMessage("linking=$value"))
                linkingFlag = value
                MethodTrace.exit(15488)
            }
        }

        fun setLaunching(value: Boolean) {
            MethodTrace.enter(15490)
            launchingFlag = value
            MethodTrace.exit(15490)
        }

        fun isLaunching(): Boolean {
            MethodTrace.enter(15489)
            val launching = launchingFlag
            MethodTrace.exit(15489)
            return launching
        }

        /**
         * Returns the linking flag and, when it is true, also shows a toast telling the user the
         * feature is blocked during a call, so a caller can guard an action with this single
         * check.
         */
        fun ensureNotLinking(): Boolean {
            MethodTrace.enter(15492)
            val result = isLinking
            if (result) ToastUtil.show(
                "正在通话中，暂无法使用该功能"
            )
            MethodTrace.exit(15492)
            return result
        }

        /**
         * Brings the call screen forward only when a call is marked in progress and no launch is
         * pending. When the call is idle, it does nothing.
         */
        fun launchIfIdle(activity: Context) {
            MethodTrace.enter(15493)
            if (isLinking) {
                if (!isLaunching()) {
                    Launcher().launch(activity)
                }
            }
            MethodTrace.exit(15493)
        }

        /**
         * A from_match (or connectSuccess) value of 3 is the timeout case; for example 3 gives
         * true and 2 gives false.
         */
        fun isTimeoutState(state: Int) = state == 3

        /**
         * A value of 2 is the connected case. isFromMatch, isConnectSucceeded and isLinkSucceeded
         * all return this same test, so a from_match extra of 2 is treated as a match call
         * everywhere below.
         */
        fun isConnected(connectSuccess: Int) = connectSuccess == 2

        // The same checks under the names other callers use.
        fun isInLink() = ensureNotLinking()

        fun isVideoChattingWithUser() = ensureNotLinking()

        fun isConnectSucceeded(connectSuccess: Int) = isConnected(connectSuccess)

        fun isLinkSucceeded(connectSuccess: Int) = isConnected(connectSuccess)

        /**
         * Identical to isConnected, so isFromMatch(2) is true and isFromMatch(3) is false.
         * initGift, initViewWithStatus, the call clock and the billing check all branch on this
         * test.
         */
        fun isFromMatch(connectSuccess: Int) = isConnected(connectSuccess)

        fun isLinkTimedOut(state: Int) = isTimeoutState(state)

        /** Whether a video call screen exists (created and not yet destroyed). */
        fun isShowing() = isShowing

        /** Starts the call screen with [otherUid] once camera and microphone are granted. */
        fun startIfPermitted(activity: Activity, otherUid: Int, callStatus: Int) =
            Launcher().startIfPermitted(activity, otherUid, callStatus)

    }

    /**
     * Set in onCreate only when from_match is 3 and the call type is 1 (calling out). finish opens
     * the evaluation screen only when this is set and the model state has reached 3.
     */
    var isRedPacketShown = false
    var isFloatWindowShown = false
    /**
     * Created in preparePreview and set back to null by tryRelease. Every use goes through a safe
     * call, so calls that arrive after release have no effect.
     */
    var videoManager: VideoManager? = null
    /**
     * Built in initGift around the gift wall view. setPeerUidCoroutine passes it the peer uid, and
     * the wall view uses it through its pGiftWall property.
     */
    var giftComboController: GiftComboController? = null
    var redPacketSmallBitmap: Bitmap? = null
    private var lastTouchX = 0F
    /**
     * Becomes true when the Home key is pressed. After that, the super packet and the rain icon
     * are laid out INVISIBLE instead of VISIBLE, so their animations and countdowns still run but
     * cannot be seen.
     */
    var isCancelled = false
    var superPacketBitmap: Bitmap? = null
    var topRainFGBitmap: Bitmap? = null
    var topRainTipsBitmap: Bitmap? = null
    var callDurationSeconds = 0
    var isMuted = false
    var redPacketBigBitmap: Bitmap? = null
    var isCameraClosed = false
    var lastTouchY = 0F
    /**
     * Sent as a string, together with the gift id and name, in the gift success tracking event
     * that initGift registers.
     */
    var roomId = 0
    private var isFirstFrameRendered = false

    /**
     * Holds the rain config and rain earn LiveData, plus the rain task schedule: hasNext, start
     * and next times, and the current index.
     */
    internal val videoCallViewModel by viewModels<VideoLinkOne2OneViewModel>(VideoLinkOne2OneActivityVideoCallViewModel2)
    internal val beautySettingViewModel by viewModels<BeautySettingViewModel> { ViewModelProvider.NewInstanceFactory() }
    private val one2oneViewModel by viewModels<LinkOne2OneViewModel>(One2oneViewModelProvider)
    /**
     * Used with scheduleAtFixedRate once the call connects, and cancelled and purged in onDestroy.
     * A java.util.Timer runs its tasks on its own thread, so updateCallTime hands UI work to
     * runOnUiThread.
     */
    private val timer by lazy(VideoLinkOne2OneActivityTimer2)

    private var countdownSeconds = 180
    private val maxCount = 6

    /**
     * Created on first use. onCreate registers homePressedListener and starts watching, and
     * onDestroy releases it.
     */
    private val mHomeKeyReceiver by lazy { HomeWatcher(this) }

    private var homePressedListener = object : HomeWatcher.OnHomePressedListener {
        // Only a short press matters: it sets isCancelled so that later rain visuals stay hidden.
        // The long press is ignored.
        override fun onHomePressed() {
            LinkLogger.log("VideoLinkOne2OneActivity, onHomePressed")
            isCancelled = true
        }

        override fun onHomeLongPressed() {}
    }

    // Hangs up as soon as a phone call goes off-hook
    private val listen by lazy {
        object : PhoneStateListener() {
            override fun onCallStateChanged(state: Int, phoneNumber: String?) {
                if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    // performClick runs whatever listener initViewWithStatus last attached to the
                    // button. While ringing, that listener rejects the call; in the other states
                    // it hangs up.
                    findViewById<TextView>(R.id.link_hangup).performClick()
                }
            }
        }
    }

    /**
     * The floating window's avatar is filled in when the peer's user data loads. Its surface
     * receives the player's output while launchingFlag is set, and finish removes it from
     * FloatViewManager.
     */
    internal val floatWindow by lazy { LinkVideoView(this) }

    /**
     * Posted on the hangup button with a 60000 ms delay in the calling-out and ringing states. It
     * is removed on every state change, on video end, on a hangup click and in onDestroy. Firing
     * it clicks the button, so it rejects or hangs up depending on the current state.
     */
    internal val autoHangup by lazy {
        Runnable {
            LinkLogger.log(LogFormatter.format("ringing timeout."))
            findViewById<TextView>(R.id.link_hangup).performClick()
        }
    }

    /**
     * Hides the centre super packet image. onVideoCallConnect posts it 15 s after connect, and
     * showFeatureIcons posts it again, so it runs 15 s after the last tap.
     */
    internal val goneTask by lazy {
        Runnable {
            findViewById<View>(R.id.centerSuperPacket).visibility = View.GONE
        }
    }

    private val event by lazy {
        // Receives events from the video manager. For event 2, it takes the manager's audio record
        // sid (0 once the manager is gone) through the model and gives the result to the player as
        // its audio sid. For event 4096, it always ends with model.connectSuccess, with an extra
        // model step first when a model counter is not above zero. tryStartSend raises 4096 itself
        // right after sending starts.
        VideoEvent.EventListener { i ->
            val s = LogFormatter.format("Mixer.onVideoEvent():$i")
            LinkLogger.log(s)
            if (i == 2) {
                model.`K0$XI`(videoManager?.audioRecordSid ?: 0)
                player?.setAudioSID(model.`XI$K0`())
            } else if (i == 4096) {
                if (model.`XI$XI$XI`().get() <= 0L) {
                    model.K0()
                }
                model.connectSuccess()
            }
        }
    }

    /**
     * Decodes the big packet image on the IO dispatcher and assigns the field from that thread.
     * The null check makes repeat calls from the config observer and RedPacketRainHandler return
     * at once after the first decode has finished.
     */
    fun loadRedPacketBigBitmap() {
        if (redPacketBigBitmap == null) {
            GlobalScope.launch(Dispatchers.IO) {
                redPacketBigBitmap = BitmapFactory.decodeResource(resources, R.drawable.red_packet_big)
            }
        }
    }

    private fun initGift() {
        // The gift resources start loading before the wall and the combo controller are wired up,
        // so both can use them.
        GiftResourceManager.runStartupTask()
        findViewById<ImageView>(R.id.ivGiftWallEntry).apply {
            ViewClickHelpers.K0(this)
            this.setOnClickListener {
                this@VideoLinkOne2OneActivity.findViewById<IMGiftWallView>(R.id.linkGiftWallView).visibility = View.VISIBLE
            }
        }
        // The same wall view is passed for both view arguments. The callback reports each
        // successful send with the current user's id, roomId, and the gift id and name taken from
        // the response message.
        giftComboController = GiftComboController(
            30000,
            findViewById<IMGiftWallView>(R.id.linkGiftWallView),
            findViewById<IMGiftWallView>(R.id.linkGiftWallView),
            giftSendCallback = { response ->
                // 送礼物成功打点
                statsEvent(
                    VideoMatchSendGiftSuccessTrack(
                        LoggedInUser.K0().`K0$XI`().toString(),
                        roomId.toString(),
                        response.msg.giftId.toString(),
                        response.msg.giftName
                    )
                )
            }
        )
        // Connects the wall back to the controller so that sends made from the wall go through it.
        findViewById<IMGiftWallView>(R.id.linkGiftWallView).pGiftWall = giftComboController
        // The buz id is fixed from fromMatch at the moment initGift runs: connected gives 8,
        // timeout gives 10, anything else gives 9. The connected check wins if both match.
        findViewById<IMGiftWallView>(R.id.linkGiftWallView)
            .buzId =
                if (isConnected(fromMatch)) {
                    8
                } else if (isTimeoutState(fromMatch)) {
                    10
                } else {
                    9
                }
        findViewById<LinkGiftBubbleView>(R.id.linkGiftBubble).visibility = View.VISIBLE
        // LiveData gives its last value to a new observer, which is why onDestroy resets this bus
        // value to null and why null is skipped here. An event without a receiver id, sender id or
        // gift is dropped without being shown.
        LinkEventBus.receiveLinkGift.observe(this) {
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
        // Decodes the large packet image as soon as any config arrives. RedPacketRainHandler,
        // registered next on the same LiveData, then does the rest of the setup.
        videoCallViewModel.rainConfigBeanLiveData.observe(this) {
            if (it != null) {
                loadRedPacketBigBitmap()
            }
        }
        // The rain itself starts from the config: images, then the first rain task.
        videoCallViewModel.rainConfigBeanLiveData.observe(this, RedPacketRainHandler<RedPacketRainConfigBean>(this))

        val activity = this

        // Each non-null earn result opens a dialog with its tips text.
        videoCallViewModel.rainEarnLiveData.observe(this) {
            if (it != null) {
                RedPacketEarnDialog(activity, it.tips).showDialog()
            }
        }
    }

    /**
     * Scales the centre packet from 0.1 to 1 over 800 ms, with an overshoot at the end. The view
     * is made INVISIBLE rather than GONE after a Home press, so the animator still runs and onEnd
     * is still called.
     */
    fun showSuperPacketRainAnimation(onEnd: () -> Unit) {
        findViewById<ImageView>(R.id.centerSuperPacket).apply {
            scaleX = 0.1F
            scaleY = 0.1F
            visibility = if (!isCancelled) View.VISIBLE else View.INVISIBLE
        }

        val valueAnimator = ValueAnimator.ofFloat(0.1F, 1F).apply {
            duration = 800L
            interpolator = OvershootInterpolator()
            addUpdateListener {
                findViewById<ImageView>(R.id.centerSuperPacket).scaleX = it.animatedValue as Float
                findViewById<ImageView>(R.id.centerSuperPacket).scaleY = it.animatedValue as Float
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // The listeners are removed before onEnd runs, so the callback fires exactly
                    // once even if onEnd starts another animation.
                    this@apply.removeAllListeners()
                    onEnd()
                }
            })
        }
        valueAnimator.start()
    }

    /**
     * RedPacketRainHandler sets this to true on the first SVG load. Later config emissions still
     * refresh the images, but they do not schedule the first rain again.
     */
    private var isInRedPacketRain = false

    /** True while packets are falling. */
    var rainInProgress = false

    private var tid = 0

    private var from = 0

    /**
     * Assigned in onCreate before the peer uid check, and onDestroy removes callbacks from it
     * without checking, so it is set even when onCreate ends early.
     */
    private lateinit var viewLinkOtherGroup: FrameLayout

    private var selfInMainWindow = false
    private var matchEndWithTimeout = false

    private var timing = 0

    /**
     * The small window that holds the local preview. changeTextureSize swaps its layout parameters
     * with viewLinkOtherGroup.
     */
    private lateinit var viewLinkMeGroup: FrameLayout

    private fun initViewWithStatus(status: Int) {
        Logger.log(LogFormatter.format("initViewWithStatus():$status"))
        // Clearing any pending auto-hangup first means the 60 s ringing limit starts again from
        // each call-out or ringing state, and is dropped completely once the call is linked.
        findViewById<TextView>(R.id.link_hangup).removeCallbacks(autoHangup)
        // 1: calling out, 2: ringing in, 3: linked
        when (status) {
            1 -> {
                findViewById<SafetySimpleDraweeView>(R.id.link_other_avatar).visibility = View.VISIBLE
                findViewById<View>(R.id.link_other_nick).visibility = View.VISIBLE
                findViewById<TextView>(R.id.link_other_calling).apply {
                    visibility = View.VISIBLE
                    // The caller's text depends on from_match: 2 picks the match male tip, 3 picks
                    // the date male tip, and any other value, such as the default -1, picks the
                    // plain link tip.
                    text = if (isFromMatch(fromMatch)) {
                        getString(R.string.video_match_male_link_tip)
                    } else if (isTimeoutState(fromMatch)) {
                        getString(R.string.video_date_male_link_tip)
                    } else {
                        getString(R.string.video_link_tip)
                    }
                }
                findViewById<TextView>(R.id.tvLinkTimeTips).apply {
                    setText(R.string.link_one2one_calling_tips)
                    // The calling-time hint appears only for match calls, which means from_match
                    // is 2.
                    visibility = if (isFromMatch(fromMatch)) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
                findViewById<TextView>(R.id.link_hangup).apply {
                    visibility = View.VISIBLE
                    text = "挂断"
                    ClickSupport.prepareClick(this)
                    // Binds the hang-up behaviour to the shared hangup button. This is also the
                    // listener that the auto-hangup timer, the phone off-hook listener and the
                    // call time limit trigger through performClick.
                    setOnClickListener(HangupClickListener(this@VideoLinkOne2OneActivity))
                }
                findViewById<TextView>(R.id.link_hangup).postDelayed(autoHangup, 60000L)
                findViewById<View>(R.id.link_answer).visibility = View.GONE
                findViewById<View>(R.id.link_gold_info).visibility = View.GONE
                findViewById<View>(R.id.link_linking_message).visibility = View.GONE
                findViewById<View>(R.id.link_switch_media_calling).apply {
                    visibility = View.VISIBLE
                    ClickSupport.prepareClick(this)
                    // Inside the activity, this name refers to the nested class, which turns the
                    // local camera on or off. It does not switch between front and back cameras.
                    setOnClickListener(SwitchCameraClickListener(this@VideoLinkOne2OneActivity))
                }
                findViewById<View>(R.id.link_switch_media_ringing).visibility = View.GONE
                findViewById<View>(R.id.link_switch_media_linking).visibility = View.GONE
                findViewById<View>(R.id.link_switch_camera).visibility = View.GONE
                findViewById<TextView>(R.id.tvBeautySetting).visibility = View.GONE
                // Both pre-link states call model.cancel() after the layout is set.
                model.cancel()
            }
            2 -> {
                findViewById<SafetySimpleDraweeView>(R.id.link_other_avatar).visibility = View.VISIBLE
                findViewById<View>(R.id.link_other_nick).visibility = View.VISIBLE
                findViewById<TextView>(R.id.link_other_calling).apply {
                    visibility = View.VISIBLE
                    // The callee's texts follow the same three-way choice as the calling-out case,
                    // but use the female and other-call tips.
                    text = if (isFromMatch(fromMatch)) {
                        getString(R.string.video_match_female_link_tip)
                    } else if (isTimeoutState(fromMatch)) {
                        getString(R.string.video_date_female_link_tip)
                    } else {
                        getString(R.string.video_link_other_call_tip)
                    }
                }
                findViewById<TextView>(R.id.tvLinkTimeTips).apply {
                    setText(R.string.link_one2one_ringing_tips)
                    visibility = if (isFromMatch(fromMatch)) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
                findViewById<TextView>(R.id.link_hangup).apply {
                    visibility = View.VISIBLE
                    text = "拒绝"
                    ClickSupport.prepareClick(this)
                    // While ringing, the shared button rejects the call instead of hanging up.
                    // Every performClick on it during this state therefore sends a rejection.
                    setOnClickListener(RejectClickListener(this@VideoLinkOne2OneActivity))
                }
                findViewById<TextView>(R.id.link_hangup).postDelayed(autoHangup, 60000L)
                // The answer button is shown only in the ringing state, and it is hidden again in
                // the other two states.
                findViewById<View>(R.id.link_answer).apply {
                    visibility = View.VISIBLE
                    ClickSupport.prepareClick(this)
                    setOnClickListener(ClickListener(this@VideoLinkOne2OneActivity))
                }
                findViewById<View>(R.id.link_linking_message).visibility = View.GONE
                findViewById<View>(R.id.link_switch_media_calling).visibility = View.GONE
                findViewById<View>(R.id.link_switch_media_ringing).apply {
                    visibility = View.VISIBLE
                    ClickSupport.prepareClick(this)
                    setOnClickListener(CameraSwitchClickListener(this@VideoLinkOne2OneActivity))
                }
                findViewById<View>(R.id.link_switch_media_linking).visibility = View.GONE
                findViewById<View>(R.id.link_switch_camera).visibility = View.GONE
                findViewById<TextView>(R.id.tvBeautySetting).visibility = View.GONE
                model.cancel()
            }
            3 -> {
                // The linked state first calls model.onLinkStarted, then hides the avatar,
                // nickname and calling text, which covered the video area.
                model.onLinkStarted()
                findViewById<SafetySimpleDraweeView>(R.id.link_other_avatar).visibility = View.GONE
                findViewById<View>(R.id.link_other_nick).visibility = View.GONE
                findViewById<View>(R.id.link_other_calling).visibility = View.GONE
                findViewById<TextView>(R.id.link_hangup).apply {
                    visibility = View.VISIBLE
                    text = "挂断"
                    ClickSupport.prepareClick(this)
                    setOnClickListener(HangupClickListener(this@VideoLinkOne2OneActivity))
                }
                findViewById<View>(R.id.link_answer).visibility = View.GONE
                findViewById<View>(R.id.link_gold_info).visibility = View.GONE
                findViewById<View>(R.id.link_linking_message).visibility = View.VISIBLE
                findViewById<View>(R.id.link_switch_media_calling).visibility = View.GONE
                findViewById<View>(R.id.link_switch_media_ringing).visibility = View.GONE
                findViewById<TextView>(R.id.link_switch_media_linking).apply {
                    // The toggle is drawn selected while the camera is off, and its label offers
                    // the opposite action to the current cameraOn value.
                    isSelected = !model.cameraOn
                    text = if (model.cameraOn) "关闭摄像头" else "开启摄像头"
                    visibility = View.VISIBLE
                    ClickSupport.prepareClick(this)
                    setOnClickListener(LinkingCameraSwitchClickListener(this@VideoLinkOne2OneActivity))
                }
                findViewById<View>(R.id.link_switch_camera).apply {
                    visibility = View.VISIBLE
                    ClickSupport.prepareClick(this)
                    // The fully qualified name picks the package-level listener of this name, not
                    // the nested camera on/off listener used in the calling-out state.
                    setOnClickListener(com.galleza.soulmatch.link.SwitchCameraClickListener(this@VideoLinkOne2OneActivity))
                }
                // Once linked, tapping the peer's window or the local window runs the listeners
                // that bring back the feature icons or swap the windows.
                viewLinkOtherGroup.apply {
                    ClickSupport.prepareClick(this)
                    setOnClickListener(ConnectSuccessClickListener(this@VideoLinkOne2OneActivity))
                }
                viewLinkMeGroup.apply {
                    ClickSupport.prepareClick(this)
                    setOnClickListener(TextureViewClickListener(this@VideoLinkOne2OneActivity))
                }
                findViewById<TextView>(R.id.tvBeautySetting).apply {
                    visibility = View.VISIBLE
                    ClickSupport.prepareClick(this)
                    setOnClickListener(BeautySettingClickListener(this@VideoLinkOne2OneActivity))
                }
            }
        }
    }
    var linkReady = false
    /**
     * Assigned only after the peer uid check in onCreate, so onResume, onPause and onDestroy check
     * isInitialized before they touch it.
     */
    lateinit var model: VideoLinkOne2OneModel
    var otherUid = 0
    /**
     * Stays -1 when the extra is missing, which matches neither 2 nor 3, so such calls take the
     * plain branches everywhere.
     */
    var fromMatch = -1

    /**
     * Holds the hangup button's top edge in screen pixels, updated each time getHangupRegion or
     * getEndRegion runs.
     */
    private var giftScale = 0f
    /**
     * A decoded rain image reference from RedPacketRainHandler. The old reference is closed when a
     * new one replaces it, and onDestroy closes the last one.
     */
    var giftImage: CloseableReference<CloseableImage>? = null

    /**
     * Sets up the whole screen in one pass: the views and extras first, then the model, peer data
     * and layout state, then the SDK and preview, then the listeners, rain, gifts and billing
     * info. An invalid peer uid finishes the activity before the model exists.
     */
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before any early return, so the reset in onDestroy always has a matching set.
        isShowing = true
        setContentView(R.layout.activity_video_link_one2one)
        // Portrait is locked on every API level except 26 (O). On 26, the orientation stays as the
        // manifest declares it.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        toFloating.let {
            it.K0()
            it.setOnClickListener(FloatWindowClickListener(this@VideoLinkOne2OneActivity))
        }
        // The Launcher writes the peer uid under "other", the call type under "status" and the
        // origin under "from_match". A missing uid reads as 0 and ends the screen in the check
        // just below.
        otherUid = intent.getIntExtra("other", 0)
        fromMatch = intent.getIntExtra("from_match", -1)
        viewLinkOtherGroup = findViewById(R.id.link_other_group)
        viewLinkMeGroup = findViewById(R.id.link_me_group)
        if (otherUid <= 0) {
            finish()
            return
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)//两人通视频的过程中，不熄屏
        val callType = intent.getIntExtra("status", 1)
        // The model is built with the peer uid and the call type. observeLinkMessage is given to
        // it as a method reference and handles each incoming link message.
        model = VideoLinkOne2OneModel(this, otherUid, callType).apply {
            XI(this@VideoLinkOne2OneActivity::observeLinkMessage)
        }
        isRedPacketShown = isTimeoutState(fromMatch) && callType == 1
        // When the peer's data loads, it fills the avatar and nickname. It also loads the portrait
        // a second time with a box blur of 6 iterations and radius 6 as the full-screen
        // background, and sets the floating window's avatar.
        UserLoader.loadUserWrapper(
                UserRepository.getInstance(otherUid), this,
                object : Observer<UserModelWrapper?> {
                    override fun onChanged(wrapper: UserModelWrapper?) {
                        wrapper?.user?.run {
                            link_other_avatar.handleMessage(portrait, gender)
                            link_other_nick.text = nick.handleMessage(8)
                            val request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(portrait))
                                    .setPostprocessor(IterativeBoxBlurPostProcessor(6, 6))
                                    .build()
                            link_other_foreground.setImageRequest(request)

                            floatWindow.avatarView.handleMessage(portrait, gender)
                        }
                    }
                })

        model.onChange()?.run {
            link_me_avatar.handleMessage(portrait, gender)
            model.`XI$K0$K0`()
        }

        // The peer's group starts at the full screen width and the real screen height, including
        // system bars, so the remote video fills the display until changeTextureSize swaps the
        // windows.
        viewLinkOtherGroup.layoutParams.apply {
            width = ScreenUtils.getScreenWidth(this@VideoLinkOne2OneActivity)
            height = ScreenUtils.getRealScreenHeight(this@VideoLinkOne2OneActivity)
        }

        linkGold.let {
            it.K0()
            it.setOnClickListener(GoldClickListener(this@VideoLinkOne2OneActivity))
        }
        updateWallet()

        // The starting layout is set before the SDK and preview are prepared, so the buttons are
        // usable while the camera is still opening.
        initViewWithStatus(model.`XI$XI`())

        // prepareSDK sets the environment and app info that the TrackVideoManager created in
        // preparePreview depends on, so the two calls must stay in this order.
        prepareSDK()
        preparePreview()

        // Registers the off-hook listener. onDestroy unregisters it with LISTEN_NONE.
        listenPhoneCallState()
        initRedPacketRain()
        mHomeKeyReceiver.setOnHomePressedListener(homePressedListener)
        mHomeKeyReceiver.startWatch()

        // The manager receives the inverse of the selected state. For example, a selected state of
        // true becomes setUseSpeaker(false, true). A null state is ignored.
        SpeakerStateManager.getSelectedSpeakerState().observe(this, object : Observer<Boolean?> {
            override fun onChanged(state: Boolean?) {
                state?.run {
                    videoManager?.setUseSpeaker(!this, true)
                }
            }
        })

        // Each config update is applied together with the current settings and the video manager.
        // reqConfig runs after the observer is attached so the result is not missed.
        beautySettingViewModel.userBeautyConfig.observe(this, object : Observer<UserBeautyConfigBean?> {
            override fun onChanged(config: UserBeautyConfigBean?) {
                beautySettingView.applyConfig(beautySettingViewModel.settings, config, videoManager)
            }
        })
        beautySettingViewModel.reqConfig()

        initGift()

        one2oneViewModel.reqCopyWriteContent()

        //初始化计费相关信息
        if (!isFromMatch(fromMatch) && !isTimeoutState(fromMatch)) {
            // Billing info is fetched only for plain calls (from_match neither 2 nor 3), only
            // while the model status is 2, and only when DiamondManager reports it is not ready.
            if (model.`XI$XI`() == 2 && !DiamondManager.isReady()) {

                GlobalRequester.launchRequest(IntimacyService::class.java, { api ->
                    api.getLinkFinancialInfo(otherUid)
                }, onResult@{
                    if (it.data?.showCost() == false) {//不展示计费信息
                        return@onResult
                    }
                    // Only the first item of type 1 is used. The model status is checked again
                    // here because the request is asynchronous and the call may have moved on by
                    // the time it returns.
                    it.data?.items?.firstOrNull { item ->
                        item.type == 1
                    }?.let { item ->
                        if (model.`XI$XI`() != 2) {//状态己变化不用展示此信息
                            return@onResult
                        }
                        // When the peer pays, the label shows the free minute if times > 0.
                        // Otherwise it shows the earnings per minute, for example earn 30 gives
                        // "30积分收益/分钟", or the no-earnings text when earn is 0.
                        if (item.isPeerDeductor) {
                            link_gold_info.visibility = View.VISIBLE
                            link_gold_info.text =
                                if (item.times > 0) "免费一分钟" else {
                                    if (item.earn > 0) "${item.earn}积分收益/分钟" else "无收益"
                                }
                            return@onResult
                        }
                        // When this user pays, for example with cost 60 and times 0, the label
                        // reads "60金币/分钟". With times > 0 it shows the free minute instead. A cost
                        // of 0 shows nothing.
                        if (item.cost > 0) {//消费计费项
                            link_gold_info.visibility = View.VISIBLE
                            link_gold_info.text =
                                if (item.times > 0) "免费一分钟" else "${item.cost}金币/分钟"
                            return@onResult
                        }
                    }

                }, error = {}, errorHandlerClass = DefaultErrorHandler::class.java)
            }
        }

        // A positive code with a non-blank message shows the message and enables the audit icon;
        // any other pair disables it. The foreground icon is enabled only for codes 2 and 3,
        // whatever the message.
        model.kM().observe(this, object : Observer<Pair<Int, String>?> {
            override fun onChanged(pair: Pair<Int, String>?) {
                if (pair != null) {
                    if (pair.first > 0 && pair.second.isNotBlank()) {
                        link_audit_forbid?.text = pair.second
                        link_audit_forbid?.setIconEnabled(true)
                    } else {
                        link_audit_forbid?.setIconEnabled(false)
                    }
                    link_other_foreground?.setIconEnabled(pair.first == 2 || pair.first == 3)
                }
            }
        })
    }

    /**
     * Opens the beauty setup 1 s after it is posted on the beauty container.
     */
    private fun setBeauty() {
        link_beauty_setting.postDelayed(BeautySettingsSetup(this@VideoLinkOne2OneActivity), 1000)
    }

    private var isLinkActive = false
    /**
     * Guards onVideoCallConnect against a second connect message. It is cleared when a
     * VideoEndMessage arrives.
     */
    private var isCallConnected: Boolean = false

    /**
     * Combined with OR across end messages, so once a match timeout is seen it stays true.
     */
    private var isMatchTimeout: Boolean = false

    /**
     * Seconds since connect. Each timer tick increases it by one, and onVideoCallConnect resets
     * it.
     */
    private var callSeconds: Int = 0
    /**
     * The match time limit, taken from the connect message only for match calls. It stays 0 for
     * other calls.
     */
    private var timerSeconds: Int = 0


    /**
     * Dispatches each link message by its type. Cancel, refuse, timeout and end messages all close
     * the screen. Fee deductions refresh the wallet badge. Alerts open a dialog. Link, connect and
     * change messages drive the stream setup. A gift guide opens the send-gift dialog when it
     * lists at least one gift. A rain message requests the rain config for this live.
     */
    @SuppressLint("SetTextI18n")
    private fun observeLinkMessage(linkMessage: LinkMessage) {
        logd(formatLogMessage("observeLinkMessage():$linkMessage"))
        if (linkMessage is VideoCallCancelMessage ||
                linkMessage is VideoCallRefuseMessage ||
                linkMessage is VideoCallTimeoutMessage ||
                linkMessage is VideoEndMessage) {
            onVideoEnd(linkMessage)
        } else if (linkMessage is LinkFeeDeductionMessage) {
            updateWallet()
        } else if (linkMessage is LinkAlertMessage) {
            showAlertDialog(linkMessage)
        } else if (linkMessage is VideoCallLinkMessage) {
            onVideoCallLinked(linkMessage)
        } else if (linkMessage is VideoCallConnectMessage) {
            onVideoCallConnect(linkMessage)
        } else if (linkMessage is VideoLinkChangeMessage) {
            onVideoLinkChange(linkMessage)
        } else if (linkMessage is VideoCallGuideSendGiftMessage) {
            if (linkMessage.gifts.isNotEmpty()) {
                GlobalScope.launch(Dispatchers.Main) {
                    VideoSendGiftDialog(this@VideoLinkOne2OneActivity, otherUid, model.liveId, linkMessage.gifts).show()
                }
            }
        } else if (linkMessage is VideoCallGetRainMessage) {
            //飘红包
            videoCallViewModel.getRedPacketRainConfig(model.liveId, UserManager.getInstance().uid)
        }
    }

    /**
     * The link message lists both parties. The entry with this user's uid becomes secondaryLink,
     * which is published. The other entry becomes currentLink, which is played.
     */
    private fun onVideoCallLinked(linkMessage: VideoCallLinkMessage) {
        model.live = linkMessage.live
        model.slot = linkMessage.slot
        model.secondaryLink = linkMessage.users.firstOrNull {
            it.uid == UserManager.getInstance().uid
        }
        model.currentLink = linkMessage.users.firstOrNull {
            it.uid != UserManager.getInstance().uid
        }
        model.resetLinkState()
        val giftWallView = findViewById<IMGiftWallView>(R.id.linkGiftWallView)
        giftWallView.liveId = model.liveId


        // Switches to the linked layout before starting playback and publishing. Both directions
        // are muted until onVideoCallConnect unmutes them, so no audio passes while the connection
        // is still being set up.
        initViewWithStatus(3)
        tryStartPlay()
        tryStartSend()
        findViewById<TextView>(R.id.link_linking_message).text = "正在连接中..."
        player?.setAudioMute(true)
        videoManager?.setAudioMute(true)

        findViewById<TextView>(R.id.link_barrage).apply {
            visibility = View.VISIBLE
            // Posted so that the barrage's text layout exists, because loopAnimateBarrage skips
            // the animation while layout is null.
            post {
                loopAnimateBarrage(one2oneViewModel.videoMarqueeContent ?: "")
            }
        }
    }

    /**
     * For the peer's entry, the first one received is stored and playback starts; a later one goes
     * to swapLinks on the stored link. For this user's entry, a known link goes to swapLinks and
     * sending restarts on the new mix; an unknown one is stored and tryStartSend runs.
     */
    private fun onVideoLinkChange(linkMessage: VideoLinkChangeMessage) {
        linkMessage.users.firstOrNull { it.uid != UserManager.getInstance().uid }?.let {
            val currentLink = model.currentLink
            if (currentLink == null) {
                model.currentLink = it
                tryStartPlay()
            } else {
                currentLink.swapLinks(it)
            }
        }
        linkMessage.users.firstOrNull { it.uid == UserManager.getInstance().uid }?.let { link ->
            model.secondaryLink?.let {
                it.swapLinks(link)
                videoManager?.startSend(link.mix, false)
            } ?: run {
                model.secondaryLink = link
                tryStartSend()
            }
        }
    }

    /**
     * Shows any message text as a toast. Only a real end message is tracked as a remote hangup and
     * clears isCallConnected. The isFinishing and isDestroyed guard keeps the overridden finish,
     * with its evaluation launch and float view removal, from running twice.
     */
    private fun onVideoEnd(linkMessage: LinkMessage) {
        if (linkMessage.content.isNotBlank()) {
            postToast(linkMessage.content)
        }
        if (linkMessage is VideoEndMessage) {
            trackStopCall(false, linkMessage.from)
            isMatchTimeout = isMatchTimeout or linkMessage.isMatchTimeout()
            isCallConnected = false
        }
        findViewById<TextView>(R.id.link_hangup).removeCallbacks(autoHangup)
        if (!isFinishing && !isDestroyed) {
            finish()
        }
    }

    /**
     * Shows a dialog that cannot be cancelled and only closes from its button. Alerts with blank
     * content are ignored.
     */
    private fun showAlertDialog(linkMessage: LinkAlertMessage) {
        if (linkMessage.content.isNotBlank()) {
            showDialog(IkAlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle("温馨提示")
                    .setMessage(linkMessage.content)
                    .setNegativeButton("我知道了") { dialog, _ -> dialog.dismiss() }
                    .create())
        }
    }

    /**
     * A repeated connect is reported to the crash reporter with the live, user and peer ids and is
     * otherwise ignored, so the timer and tracking run only once per call.
     */
    private fun onVideoCallConnect(linkMessage: VideoCallConnectMessage) {
        if (isCallConnected) {
            logE("VideoLinkOne2OneActivity, callConnected")
            CrashReport.postCatchedException(
                    java.lang.Exception("已经建立链接, liveId = " + model.liveId + ", userId = " + UserManager.getInstance().uid + ", peerId = " + otherUid))
            return
        }
        isCallConnected = true
        player?.setAudioMute(false)
        videoManager?.setAudioMute(false)
        // finish reads state 3 to decide whether to open the evaluation screen.
        model.state = 3
        findViewById<SafetySimpleDraweeView>(R.id.link_other_foreground).visibility = View.GONE
        // The centre super packet is hidden 15 s after the call connects.
        viewLinkOtherGroup.postDelayed(goneTask, 15 * 1000L)

        findViewById<TextView>(R.id.link_linking_message).text = "00:00"
        if (BeautyConfig.isBeautySupported()) {
            setBeauty()
        } else {
            findViewById<LinearLayout>(R.id.link_beauty_setting).visibility = View.GONE
        }
        findViewById<ImageView>(R.id.ivGiftWallEntry).visibility = View.VISIBLE

        findViewById<TextView>(R.id.tvLinkTimeTips).visibility = View.GONE

        // Only match calls count down from the server timer. Other calls count up from zero.
        if (isFromMatch(fromMatch)) {
            timerSeconds = linkMessage.timer
        }
        logd(formatLogMessage("fromMatch=$fromMatch, fromMatchTimeout=$timerSeconds"))
        callSeconds = 0
        // The first tick comes after 1 s, and ticks repeat every second after that. Once the
        // activity is finishing or destroyed, the task cancels itself instead of touching the
        // views.
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                if (!isFinishing && !isDestroyed) {
                    updateCallTime()
                } else {
                    cancel()
                }
            }
        }, 1000L, 1000L)

        // 网络显示
        model.statusLiveData.observe(this, createRadioButton {

            // Shows the quality label whenever the observed value is true.
            findViewById<TextView>(R.id.link_linking_quality).visibility = if (it) View.VISIBLE else View.GONE
        })

        // The enter event type is 4 for match calls (from_match 2), 6 for timeout calls (3) and 5
        // otherwise.
        val enterType = when {
            isFromMatch(fromMatch) -> 4
            isTimeoutState(fromMatch) -> 6
            else -> 5
        }
        trackLinkEnter(LinkEnterTrack(otherUid, model.live, 0, enterType))

        initVideoWebView()
    }

    /**
     * Runs on the timer thread. For a match with timerSeconds 180 and callSeconds 45, the
     * remaining 135 becomes (0, 2, 15). For a plain call at callSeconds 3725, the result is (1, 2,
     * 5). The remaining time never goes below 0.
     */
    private fun updateCallTime() {
        callSeconds++
        val timeSeconds = if (isFromMatch(fromMatch)) {
            maxOf(0, timerSeconds - callSeconds).let {
                Triple(it / 3600, (it / 60) % 60, it % 60)
            }
        } else {
            callSeconds.let {
                Triple(it / 3600, (it / 60) % 60, it % 60)
            }
        }
        runOnUiThread { doUpdateCallTime(timeSeconds) }
    }

    // Set when the call is hung up automatically after the time limit
    private var timeout = false

    var cancel = false

    /**
     * The elapsed count that the view model uses to compute rain start and next times, and that
     * the match time limit is checked against.
     */
    var calCountDownInSec = 0

    /**
     * Passed with the event URL when the optional event view is inflated.
     */
    var linkRole = 0


    /**
     * The match limit plus the grace period gives 180 s. doUpdateCallTime hangs up once
     * calCountDownInSec reaches 181 or more.
     */
    private var freeCallLimitInSec = 170

    private val hangupGraceInSec = 10

    /**
     * Uses hh:mm:ss only from the first full hour, so (1, 2, 5) prints 01:02:05 and (0, 2, 15)
     * prints 02:15.
     */
    private fun doUpdateCallTime(time: Triple<Int, Int, Int>) {
        val textView: TextView = findViewById(R.id.link_linking_message)
        textView.text = if (time.first > 0) {
            String.format("%02d:%02d:%02d", time.first, time.second, time.third)
        } else {
            String.format("%02d:%02d", time.second, time.third)
        }


        // Marks the hangup as automatic, then clicks the shared button, which runs the hang-up
        // listener that the linked state attached.
        if (isFromMatch(fromMatch) && calCountDownInSec > freeCallLimitInSec + hangupGraceInSec) {
            timeout = true
            (findViewById<TextView>(R.id.link_hangup)).performClick()
        }
    }

    /**
     * The balance badge is shown only for low balances: 200 or less shows the number, for example
     * "150", and 201 or more hides the badge but keeps its space (INVISIBLE). The lookups use safe
     * calls because the wallet result arrives through a callback.
     */
    internal fun updateWallet() {
        WalletManager.fetchWalletInfo { walletData ->
            val gold = walletData.gold
            if (gold > 200) {
                val linkGold = findViewById<LinearLayout>(R.id.linkGold)
                linkGold?.visibility = View.INVISIBLE
                return@fetchWalletInfo
            }

            findViewById<TextView>(R.id.linkGoldNum)?.text = gold.toString()


            val linkGold = findViewById<LinearLayout>(R.id.linkGold)
            linkGold?.visibility = View.VISIBLE
        }
    }

    fun showHighChargeDialog() {
        val disabledBackToId = "9"
        // Both callbacks refresh the wallet badge, so the balance shown updates however the charge
        // dialog closes.
        UserChargeDialog(this, disabledBackToId, ::updateWallet, ::updateWallet, true).show()
    }

    private fun listenPhoneCallState() {
        // "phone" is the telephony service name, so the cast yields the TelephonyManager that the
        // off-hook listener registers with.
        val manager = (getSystemService("phone") as TelephonyManager)
        if (manager != null) {
            manager.listen(listen, PhoneStateListener.LISTEN_CALL_STATE)
        }
    }

    private fun listenNonePhoneCallState() {
        val manager = (getSystemService("phone") as TelephonyManager)
        if (manager != null) {
            // LISTEN_NONE removes the same listener instance that listenPhoneCallState registered.
            manager.listen(listen, PhoneStateListener.LISTEN_NONE)
        }
    }

    private fun initVideoWebView() {
        val enableZJResult = QiXiConfig
        // The event view is inflated from its stub only when the video call event is enabled. The
        // method returns early when the stub is not found or the inflated view is not a
        // QiXiVideoView.
        if (enableZJResult.isVideoCallOpen) {
            val inflateZj =
                findViewById<ViewStub>(R.id.qixi_video_view)
            val videoWebView = (if (inflateZj != null) inflateZj.inflate() else null) as? QiXiVideoView
                ?: return
            videoWebView.handleMessage(
                enableZJResult.videoCallActivityUrl, linkRole
            )
        }

    }


    private fun loadSVG(onLoaded: () -> Unit) {


        // The rain icon is shifted 12 dp to the right before its animation is loaded.
        findViewById<IKSVGAImageView>(R.id.svgIconPacket2).translationX = DisplayUtil.dpToPx(12).toFloat()
        SVGAParser.shareParser().`K0$XI`("svga/rain_packet_svg.svga", object : SVGAParser.ParseCompletion {
            override fun onError() {
                // onLoaded also runs after a parse error, so rain scheduling continues without the
                // icon animation.
                onLoaded()
                info("VideoLinkOne2OneActivity parse rain_packet_svg.svga error!")
            }

            override fun onComplete(videoItem: SVGAVideoEntity) {
                info("VideoLinkOne2OneActivity parse rain_packet_svg.svga done!")
                this@VideoLinkOne2OneActivity.findViewById<IKSVGAImageView>(R.id.svgIconPacket2).videoItem = videoItem
                onLoaded()
                this@VideoLinkOne2OneActivity.findViewById<IKSVGAImageView>(R.id.svgIconPacket2).callback = object : SVGACallback {
                    override fun onStep(d: Int, scale: Double) {
                    }

                    override fun onPause() {
                    }

                    override fun onFinished() {
                        info("svga onFinished")
                    }

                    // Each repeat runs the same stop-and-restart pair as showSVGFirstFrame, rather
                    // than letting the animation loop on its own.
                    override fun onRepeat() {
                        info("svga onRepeat")
                        this@VideoLinkOne2OneActivity.findViewById<IKSVGAImageView>(R.id.svgIconPacket2).stopAnimation()
                        this@VideoLinkOne2OneActivity.findViewById<IKSVGAImageView>(R.id.svgIconPacket2).startAnimation(0, false)
                    }
                }
            }
        })
    }


    fun showRainProgressAndTips(isFirst: Boolean, tips: String?) {
        val redPacketProgressContainer: RedPacketProgressContainer =
            findViewById(R.id.redPacketProgressContainer)
        redPacketProgressContainer.visibility = View.VISIBLE

        val rainTipsView: RainTipsView = findViewById(R.id.rainTipsView)
        rainTipsView.visibility = View.VISIBLE
        // TextUtils.isEmpty is also true for null, so tips is non-null after this check.
        if (!TextUtils.isEmpty(tips)) {
            val rainTipsView =
                this.findViewById<RainTipsView>(R.id.rainTipsView)
            rainTipsView.setTips(tips!!)
        }
    }


    fun showSVGFirstFrame() {

        findViewById<IKSVGAImageView>(R.id.svgIconPacket2).stopAnimation()
        findViewById<IKSVGAImageView>(R.id.svgIconPacket2)
            .startAnimation(0, false)
    }

    fun playSVG() {

        findViewById<IKSVGAImageView>(R.id.svgIconPacket2).startAnimation()
    }

    // 显示下一个红包雨
    fun scheduleNextRainTime() {
        // With more rain tasks left, the icon and the countdown are shown (unless cancel is set)
        // and the next start task is posted with isFirst false. With none left, both are hidden
        // but keep their space.
        if (videoCallViewModel.hasNext()) {
            val scheduleTime = videoCallViewModel.getRainTaskNextTime(calCountDownInSec)
            info("scheduleNextRainTime, hasNext = true, scheduleTime = $scheduleTime")
            if (!cancel) {
                findViewById<IKSVGAImageView>(R.id.svgIconPacket2).visibility = View.VISIBLE
                findViewById<RedPacketProgressContainer>(R.id.redPacketProgressContainer).visibility = View.VISIBLE
            }
            this@VideoLinkOne2OneActivity.findViewById<RedPacketProgressContainer>(R.id.redPacketProgressContainer).startCountdown(scheduleTime)
            val config = videoCallViewModel.rainConfigBean
            if (config != null) {
                scheduleRedPacketStartTask(config, false)
            }

        } else {
            info("scheduleNextRainTime, hasNext = false")
            findViewById<RedPacketProgressContainer>(R.id.redPacketProgressContainer).visibility = View.INVISIBLE
            findViewById<IKSVGAImageView>(R.id.svgIconPacket2).visibility = View.INVISIBLE
        }

    }

    /**
     * The start time is in seconds, measured from calCountDownInSec. For example, 12 posts the
     * start task 12000 ms later on the packet container, and onDestroy clears that view handler's
     * queue. A negative time is reported, the rain index moves forward and the next task is
     * scheduled, which can repeat through scheduleNextRainTime until a valid time or the end of
     * the list.
     */
    private fun scheduleRedPacketStartTask(rainConfigBean: RedPacketRainConfigBean, isFirst: Boolean = true) {
        // 红包任务的开启时间
        val scheduleTime = videoCallViewModel.getRainTaskStartTime(calCountDownInSec)
        info("scheduleRedPacketStartTask, scheduleTime = $scheduleTime")
        if (scheduleTime < 0) {
            info("schedule red packet task start time is invalid")
            CrashReport.postCatchedException(Exception("schedule red packet task start time is invalid, currentItemBean = ${videoCallViewModel.getCurrentRainItem() ?: "null"}"))
            videoCallViewModel.promoteRainIndex()
            // 触发无效继续安排下一波
            scheduleNextRainTime()
            return
        }
        scheduleTime.toLong().times(1000).also { delayMS ->
            findViewById<PacketView>(R.id.redPacketContainer).postDelayed(RedPacketRainStartTask(this , isFirst , rainConfigBean ), delayMS)
        }

    }

    /**
     * A band across the top 100 dp, inset by offset on every side. For example, offset 10, width
     * 1080 and 100 dp = 300 px give (10, 10, 1070, 290).
     */
    fun getStartRegion(offset: Int, width: Float) = RectF(
        0f + offset, 0f + offset, width - offset,
        (DisplayUtil.dpToPx(100) - offset).toFloat()
    )

    /**
     * Returns the hangup button's rectangle in screen coordinates and stores its top edge in
     * giftScale.
     */
    fun getHangupRegion(): RectF {
        val location = IntArray(2)
        findViewById<TextView>(R.id.link_hangup).getLocationOnScreen(location)
        giftScale = location[1].toFloat()
        return RectF(
            location[0].toFloat(),
            location[1].toFloat(),
            location[0].toFloat() + (findViewById<TextView>(R.id.link_hangup)).width,
            location[1].toFloat() + (findViewById<TextView>(R.id.link_hangup)).height
        )
    }

    /**
     * An 80 dp band that ends just above the hangup button, inset by offset. For example, a button
     * top of 2000, 80 dp = 240 px and offset 0 give (0, 1760, width, 2000).
     */
    fun getEndRegion(offset: Int, width: Float): RectF {
        val location = IntArray(2)
        findViewById<TextView>(R.id.link_hangup).getLocationOnScreen(location)
        val endHeight = DisplayUtil.dpToPx(80)
        giftScale = location[1].toFloat()
        return RectF(
            0f + offset,
            giftScale - endHeight - offset,
            width - offset,
            giftScale  - offset
        )
    }

    /**
     * The foreground slides down from one view height above its position over 500 ms. When it
     * starts, the tips image scales from 0.1 to 1 after a 100 ms delay, also over 500 ms. onEnd
     * runs when the tips animation ends; a null onEnd sets no end action.
     */
    internal fun showTopRainFGAnimation(onEnd: (() -> Unit)?) {
        findViewById<ImageView>(R.id.topRainFG).apply {
            visibility = if (cancel) View.INVISIBLE else View.VISIBLE
            translationY = -height.toFloat()
        }.animate().translationY(0f).setDuration(500L).setInterpolator(DecelerateInterpolator()).withStartAction {
            findViewById<ImageView>(R.id.topRainTips).apply {
                visibility = if (cancel) View.INVISIBLE else View.VISIBLE
                scaleX = 0.1f
                scaleY = 0.1f
            }.animate().scaleX(1f).scaleY(1f).setInterpolator(OvershootInterpolator()).setDuration(500L).withEndAction(onEnd?.let {
                { it.invoke() }
            }).setStartDelay(100L).start()
        }.start()
    }
    /**
     * Rebuilt by tryStartPlay for each new peer link and released in tryRelease.
     */
    var player: VideoPlayer? = null
    private var placeholder: Bitmap? = null

    //UI
    var isSwapped = false

    private val workingThread by lazy {
        return@lazy HlsThreadHelper().single("VideoLinkOne2OneActivity")
    }

    override fun onNewIntent(intent: Intent?) {
        MethodTrace.enter(14875)
        super.onNewIntent(intent)
        if(isFinishing || isDestroyed) { MethodTrace.exit(14875); return }
        // A new intent reuses the running call. The player only needs a fresh surface on the
        // existing texture, and a texture that is not yet available is handled later by its own
        // listener.
        if(findViewById<TextureView>(R.id.link_other).surfaceTexture != null && findViewById<TextureView>(R.id.link_other).isAvailable) {
            player?.setDisplay(getDrawerSurface(findViewById<TextureView>(R.id.link_other).surfaceTexture))
        }
        MethodTrace.exit(14875)
    }

    var giftWallVisible = false

    /** Height over width of the other party's video, 0 until its first size event. */
    var videoAspectRatio = 0f

    /** Whether the screen is being swiped away (this screen has no swipe-back, so it stays false). */
    var isSwipeToFinish = false
    private fun loopAnimateBarrage(barrage: String) {
        MethodTrace.enter(14880)
        AppLog.info("loopAnimateBarrage():barrage = $barrage".formatLogMessage())

        if (isFinishing || isDestroyed) { MethodTrace.exit(14880); return }

        // Returns early when the barrage view cannot be found.
        findViewById<TextView>(R.id.link_barrage) ?: run { MethodTrace.exit(14880); return }
        findViewById<TextView>(R.id.link_barrage)?.run {
            clearAnimation()
            if (barrage.isNotBlank() && layout != null) {
                // The width is the measured text plus the horizontal padding, rounded to the
                // nearest pixel. For example, 300.4 + 40 = 340.4 is set as 340. Blank text or a
                // missing layout leaves the view without an animation.
                val width = layout.paint.measureText(barrage) + paddingStart + paddingEnd
                AppLog.info("loopAnimateBarrage():width = $width".formatLogMessage())
                layoutParams.width = (width + 0.5f).toInt()
                text = barrage

                findViewById<TextView>(R.id.link_barrage).run {
                    startAnimation(
                        AnimationUtils.loadAnimation(
                            this@VideoLinkOne2OneActivity,
                            R.anim.anim_link_barrage_loop
                        )
                    )
                }
            }
        }
        MethodTrace.exit(14880)
    }

    internal fun showFeatureIcons() {
        MethodTrace.enter(14890)
        //show
        with(viewLinkOtherGroup) {
            // Any pending hide is removed before a new one is posted below, so only one hide is
            // queued and it runs 15 s after the last call here.
            removeCallbacks(goneTask)
        }
        findViewById<TextView>(R.id.link_switch_media_linking).visibility = View.VISIBLE
        findViewById<TextView>(R.id.link_hangup).visibility = View.VISIBLE
        findViewById<TextView>(R.id.link_switch_camera).visibility = View.VISIBLE
        findViewById<TextView>(R.id.link_linking_message).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvBeautySetting).visibility = View.VISIBLE
        // The gift wall entry follows giftWallVisible instead of always being shown. The beauty
        // container is shown only when beauty is supported.
        findViewById<ImageView>(R.id.ivGiftWallEntry).visibility = if (giftWallVisible) View.VISIBLE else View.GONE
        if (Reason.isBeautySupported()) {
            findViewById<LinearLayout>(R.id.link_beauty_setting).visibility = View.VISIBLE
        }
        //Dismiss
        with(viewLinkOtherGroup) {
            postDelayed(goneTask, 15000)
        }
        MethodTrace.exit(14890)
    }
    /**
     * 交换连麦窗口
     */
    internal fun changeTextureSize() {
        // Swaps the layout parameters of the two groups and of their textures, then moves the
        // peer's group in the parent's drawing order. With children [other, me]: when not swapped,
        // other is removed and added at index 1, giving [me, other] with the local texture
        // re-centred. When swapped, [me, other] becomes [other, me], and other goes to index 0
        // because me is at index 0.
        MethodTrace.enter(14894)
        val meLayoutParams = viewLinkMeGroup.layoutParams
        viewLinkMeGroup.layoutParams = viewLinkOtherGroup.layoutParams
        viewLinkOtherGroup.layoutParams = meLayoutParams

        val meLayoutParams2 = findViewById<TextureView>(R.id.link_me).layoutParams
        findViewById<TextureView>(R.id.link_me).layoutParams = findViewById<TextureView>(R.id.link_other).layoutParams
        findViewById<TextureView>(R.id.link_other).layoutParams = meLayoutParams2

        if (isSwapped) {
            val viewGroup: ViewGroup = viewLinkOtherGroup.parent as ViewGroup
            val textureOther = findViewById<TextureView>(R.id.link_other)
            viewGroup.also {
                it.removeView(viewLinkOtherGroup)
                val index = it.indexOfChild(viewLinkMeGroup)
                it.addView(viewLinkOtherGroup, if (index > 0) (index - 1) else 0)
            }
            relayoutTexture(viewLinkOtherGroup, textureOther)
            isSwapped = false
        } else {
            val viewGroup: ViewGroup = viewLinkOtherGroup.parent as ViewGroup
            val textureMe = findViewById<TextureView>(R.id.link_me)
            viewGroup.also {
                it.removeView(viewLinkOtherGroup)
                val index = it.indexOfChild(viewLinkMeGroup)
                it.addView(viewLinkOtherGroup, index + 1)
            }
            relayoutTexture(viewLinkMeGroup, textureMe)
            isSwapped = true
        }
        MethodTrace.exit(14894)
    }

    private fun prepareSDK() {
        MethodTrace.enter(14895)
        AppLog.info("prepareSDK():${InkeConfig.useTestEnv()}".formatLogMessage())
        // The production room config is applied only outside the test environment. The test
        // environment instead turns on the SDK's test mode below.
        if (!InkeConfig.useTestEnv()) {
            ZegoLiveRoom.setConfig(ZegoParams.config())
        }
        ZegoKeeper.setZegoAppInfo(2, 3803756636L, ZegoParams.appSign())
        if (InkeConfig.useTestEnv()) {
            ZegoKeeper.setZegoTestEnv(true)
        }
        // The environment flag is 1 for the test environment and 0 otherwise. The SDK log starts
        // here and is stopped in destroySDK.
        SDKToolkit.setKrnsEnv(if (InkeConfig.useTestEnv()) 1 else 0)
        SDKToolkit.setUID(UserManager.ins().uid.toString())
        VideoManager.startSDKLog()
        MethodTrace.exit(14895)
    }

    private fun preparePreview() {
        MethodTrace.enter(14900)
        AppLog.info("preparePreview()".formatLogMessage())
        // Configures the local manager before the preview surface exists: communication mode 1,
        // beauty on, facing 1 with a mirrored front camera, the shared event listener, and audit
        // notices forwarded to model.setRemoteStatus as a code and message pair, with a null
        // message sent as "".
        val manager = TrackVideoManager(application)
        manager.initAdapt(AdaptReqCallbackStub())
        manager.setZegoCommunicationMode(1)
        manager.setBeautyMode(1)
        manager.setCameraFacing(1)
        manager.setFrontMirror(true)
        manager.enableBeauty(true)
        manager.setEventListener(event)
        manager.setRoomAuditNotifyListener(object : VideoEvent.RoomAuditNotifyListener {
            override fun onToast(code: Int, message: String?) {
                MethodTrace.enter(13083)
                AppLog.info("mixer audit:$code, $message".formatLogMessage())
                model.setRemoteStatus(code to (message ?: ""))
                MethodTrace.exit(13083)
            }
        })
        this.videoManager = manager

        findViewById<TextureView>(R.id.link_me).surfaceTextureListener = object : TextureView.SurfaceTextureListener {

            private var lastSurface: SurfaceTexture? = null

            // If the manager is already sending, only the new surface is passed in. Otherwise the
            // view is initialised at a size fitted to the preview resolution, passed shorter side
            // first, then the preview starts and tryStartSend runs, which does nothing until a
            // local link exists. The avatar and tips cover the preview while the camera is off.
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture?, width: Int, height: Int) {
                MethodTrace.enter(14201)
                AppLog.info("Mixer.onSurfaceTextureAvailable():$surface，$width，$height，${videoManager?.isSending()}".formatLogMessage())
                if (surface == null) { MethodTrace.exit(14201); return }
                if(videoManager != null && videoManager?.isSending == true) {
                    videoManager?.setNewSurface(Surface(surface))
                    lastSurface = surface
                } else {
                    videoManager?.also { activeManager ->
                        val widthHeight = activeManager.getPreviewWH(activeManager.cameraFacing)
                        if(widthHeight != null) {
                            val fitSize = fitSize(width, height, Math.min(widthHeight[0], widthHeight[1]), Math.max(widthHeight[0], widthHeight[1]))
                            activeManager.initView(Surface(surface), fitSize.first, fitSize.second)
                        } else {
                            activeManager.initView(Surface(surface), width, height)
                        }
                        activeManager.startPreview(null)
                    }
                    lastSurface = surface
                    tryStartSend()
                }
                findViewById<SafetySimpleDraweeView>(R.id.link_me_avatar).visibility = if (model.isCameraOn()) View.GONE else View.VISIBLE
                findViewById<TextView>(R.id.link_me_tips).visibility = if (model.isCameraOn()) View.GONE else View.VISIBLE
                MethodTrace.exit(14201)
            }
            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) {
                MethodTrace.enter(14203)
                AppLog.info("Mixer.onSurfaceTextureSizeChanged():$surface，$width，$height".formatLogMessage())
                if(surface == null) { MethodTrace.exit(14203); return }
                // A different surface replaces the tracked one. While no surface is tracked, size
                // changes are ignored.
                if(lastSurface != null && lastSurface != surface) {
                    videoManager?.setNewSurface(Surface(surface))
                    lastSurface = surface
                }
                if(lastSurface == null) {
                    MethodTrace.exit(14203)
                    return
                }
                videoManager?.also { activeManager ->
                    val widthHeight = activeManager.getPreviewWH(activeManager.cameraFacing)
                    if(widthHeight != null) {
                        val fitSize = fitSize(width, height, Math.min(widthHeight[0], widthHeight[1]), Math.max(widthHeight[0], widthHeight[1]))
                        activeManager.setNewScWH(fitSize.first, fitSize.second)
                    } else {
                        activeManager.initView(Surface(surface), width, height)
                    }
                }
                MethodTrace.exit(14203)
            }
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
                MethodTrace.enter(14206)
                AppLog.info("Mixer.onSurfaceTextureDestroyed():$surface，$isFinishing".formatLogMessage())
                //SurfaceTexture被销毁时停止推流
                if(!isFinishing && !isSwipeToFinish) { tryStopSend() }
                findViewById<SafetySimpleDraweeView>(R.id.link_me_avatar).visibility = View.VISIBLE
                findViewById<TextView>(R.id.link_me_tips).visibility = View.VISIBLE
                lastSurface = null
                MethodTrace.exit(14206)
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true
            }
            override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {
            }
        }
        MethodTrace.exit(14900)
    }

    internal var isInBackground = false

    /**
     * While true, the back key does nothing at all.
     */
    internal var isBackIntercepted = false

    /**
     * The one Surface that wraps link_other's texture. getDrawerSurface releases the previous one
     * before creating a new one, so only one exists at a time.
     */
    private var drawerSurface: Surface? = null

    // Centers the (possibly oversized) texture inside its parent.
    private fun relayoutTexture(parent: FrameLayout, texture: TextureView) {
        // Offsets are negative when the texture is larger than its parent. For example, a
        // 1080x1920 texture in a 1080x1800 parent is laid out at (0, -60, 1080, 1860), so equal
        // parts are cut off at the top and bottom.
        MethodTrace.enter(14903)
        val w = texture.layoutParams.width
        val h = texture.layoutParams.height
        val l = -((w - parent.measuredWidth) / 2)
        val t = -((h - parent.measuredHeight) / 2)
        val r = w + l
        val b = h + t

        texture.layout(l, t, r, b)
        MethodTrace.exit(14903)
    }

    private fun tryStartPlay() {
        MethodTrace.enter(14910)
        SDKLog.d(LogFormatter.format("tryStartPlay():${model.currentLink}"))
        // Each call discards the previous player, stopping and releasing it, and builds a new one
        // for currentLink with no display attached. Nothing happens while no peer link is known.
        model.currentLink?.let { link ->
            tryStopPlay()
            player?.setEventListener(null)
            player?.release()
            player = createVideoPlayer(application).apply {
                setDisplay(null as Surface?)
                setEventListener { }
                with(model) {
                    // A negative audio sid (none reported yet) is skipped.
                    if (audioSid >= 0) {
                        // Applies the model's audio sid to the new player when one has already
                        // been reported.
                        setAudioSID(audioSid)
                    }
                }
                setVideoSizeChangedListener { width, height ->
                    SDKLog.d(LogFormatter.format("onVideoSizeChanged():${link.draw}, $width, $height"))
                }
                setStreamUrl(link.draw, false)
                setRoomAuditNotifyListener { _, _ ->
                    SDKLog.d(LogFormatter.format("onRoomAuditNotify():${link.draw}"))
                }
            }

            // Inside this block, this is the link_other view id. If the texture is already
            // available, the player is attached and sized now; otherwise the listener set below
            // does it when the surface appears.
            with(R.id.link_other) {
                if (findViewById<TextureView>(this).isAvailable) {
                    player?.setDisplay(getDrawerSurface())
                    player?.start()
                    player?.setAllVolume(1.0f)

                    val w = findViewById<TextureView>(this).measuredWidth
                    val h = findViewById<TextureView>(this).measuredHeight
                    val rw = w
                    // The target height is the width scaled to 16:9, so a 1080 px wide view asks
                    // for 1920 px before resizeTextureSize fills the view.
                    val rh = w * 16 / 9
                    resizeTextureSize(w, h, rw, rh, findViewById<TextureView>(this))
                    relayoutTexture(viewLinkOtherGroup, findViewById<TextureView>(this))
                    findViewById<ImageView>(R.id.toFloating).visibility = View.VISIBLE
                    if (launchingFlag) {
                        floatWindow.surfaceView?.let { player?.setDisplay(it) }
                    }
                }
                findViewById<TextureView>(this).apply {
                    // The listener is replaced on every tryStartPlay, so it always refers to the
                    // current player field.
                    surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                            MethodTrace.enter(13343)
                            SDKLog.d(LogFormatter.format("Drawer.onSurfaceTextureAvailable():$surface，$width，$height"))
                            player?.setDisplay(getDrawerSurface(surface))
                            resizeTextureSize(width, height, width, width * 16 / 9,
                                this@VideoLinkOne2OneActivity.findViewById<TextureView>(this@with))
                            relayoutTexture(viewLinkOtherGroup,
                                this@VideoLinkOne2OneActivity.findViewById<TextureView>(this@with))
                            this@VideoLinkOne2OneActivity.findViewById<ImageView>(R.id.toFloating).visibility = View.VISIBLE
                            if (launchingFlag) {
                                floatWindow.surfaceView?.let { player?.setDisplay(it) }
                            }
                            MethodTrace.exit(13343)
                        }

                        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
                        }

                        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
                            MethodTrace.enter(13344)
                            SDKLog.d(LogFormatter.format("Drawer.onSurfaceTextureDestroyed():$surface"))
                            // The player is detached from the display before the surface is
                            // released, so it never draws into a released surface.
                            player?.setDisplay(null as Surface?)
                            surface?.release()
                            MethodTrace.exit(13344)
                            return true
                        }

                        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
                        }

                    }
                }
            }
        }
        MethodTrace.exit(14910)
    }

    /**
     * Wraps the given texture, or link_other's current texture when none is given. The previous
     * Surface is released first, so callers must not keep an older result.
     */
    private fun getDrawerSurface(surfaceTexture: SurfaceTexture? = null): Surface {
        MethodTrace.enter(14913)
        drawerSurface?.release()
        drawerSurface = if (surfaceTexture != null) Surface(surfaceTexture) else Surface(findViewById<TextureView>(R.id.link_other).surfaceTexture)
        MethodTrace.exit(14913)
        return drawerSurface!!
    }

    /**
     * Scales the requested size so it covers the whole view, comparing the two aspect ratios by
     * cross-multiplication. For example, view 1080x2400 and request 1080x1920: 1080*2400 >
     * 1080*1920, so k = 2400/1920 = 1.25, giving 1350x2400, which relayoutTexture then moves 135
     * px to the left.
     */
    private fun resizeTextureSize(vWidth: Int, vHeight: Int, rWidth: Int, rHeight: Int, texture: TextureView) {
        MethodTrace.enter(14917)
        SDKLog.d(LogFormatter.format("adjustTextureSize():($vWidth, $vHeight), ($rWidth, $rHeight)"))
        if (rWidth * vHeight > vWidth * rHeight) {
            val k = vHeight * 1.0f / rHeight
            with(texture.layoutParams) {
                width = (rWidth * k).toInt()
                height = (rHeight * k).toInt()
            }
        } else {
            val k = vWidth * 1.0f / rWidth
            with(texture.layoutParams) {
                width = (rWidth * k).toInt()
                height = (rHeight * k).toInt()
            }
        }
        MethodTrace.exit(14917)
    }

    private fun tryStopPlay() {
        MethodTrace.enter(14918)
        SDKLog.d(LogFormatter.format("tryStopPlay()"))
        // Audio is unmuted before playback stops, so the player never stays muted after the call
        // has left its connecting phase.
        player?.setAudioMute(false)
        if (player?.isPlaying == true) {
            player?.stop()
        }
        MethodTrace.exit(14918)
    }
    /**
     * Does nothing until the local link is known. It then configures audio encoding and the
     * display slot, sends to the link's mix, sets a voice gain of 133, routes audio to the speaker
     * unless a headset is connected, and sends the portrait file instead of video while the camera
     * is off. Finally it raises event 4096 directly.
     */
    private fun tryStartSend() {
        MethodTrace.enter(14921)
        SDKLog.d(LogFormatter.format("tryStartSend():${model.secondaryLink}"))
        model.secondaryLink?.let { link ->
            SDKToolkit.setForcePushAudio(false)
            videoManager?.setAudioEncodeType(1)
            videoManager?.KronosSetDisPlaySlot(link.slot)
            videoManager?.startSend(link.mix, false)
            videoManager?.setVoiceGain(133)
            videoManager?.setUseSpeaker(!HeadsetMonitor.isHeadsetConnected(), true)
            videoManager?.setSendPicture(!model.cameraOn, model.portraitPath, null)
            event.onVideoEvent(4096)
        }
        MethodTrace.exit(14921)
    }

    private fun tryStopSend() {
        MethodTrace.enter(14923)
        SDKLog.d(LogFormatter.format("tryStopSend()"))
        // Teardown runs in this order: unmute, stop sending if active, communication mode back to
        // 0, speaker routing, then the preview and surfaces. Each step uses a safe call, so it can
        // run after release without effect.
        videoManager?.setAudioMute(false)
        if (videoManager?.isSending == true) {
            videoManager?.stopSend()
        }
        videoManager?.setZegoCommunicationMode(0)
        videoManager?.setUseSpeaker(!HeadsetMonitor.isHeadsetConnected(), false)
        videoManager?.stopPreview()
        videoManager?.mGLSurface?.release()
        videoManager?.destroySurfaceView()
        MethodTrace.exit(14923)
    }

    /**
     * The player is released before the manager, and both fields are set to null so later calls do
     * nothing.
     */
    private fun tryRelease() {
        MethodTrace.enter(14924)
        SDKLog.d(LogFormatter.format("tryRelease()"))
        tryStopPlay()
        player?.setEventListener(null)
        player?.release()
        player = null

        tryStopSend()
        videoManager?.setEventListener(null)
        videoManager?.finalRelease()
        videoManager?.release()
        videoManager = null
        MethodTrace.exit(14924)
    }

    private fun destroySDK() {
        MethodTrace.enter(14925)
        SDKLog.d(LogFormatter.format("destroySDK()"))
        tryRelease()
        VideoManager.stopSDKLog()
        ZegoKeeper.releaseZegoSDK()
        MethodTrace.exit(14925)
    }

    override fun onResume() {
        MethodTrace.enter(14927)
        super.onResume()
        // onCreate can finish before the model is assigned, so the model is only used when it
        // exists.
        if (::model.isInitialized) {
            model.onActivityResume()
        }
        isInBackground = false
        MethodTrace.exit(14927)
    }

    override fun onPause() {
        MethodTrace.enter(14930)
        if (::model.isInitialized) {
            model.onActivityPause()
        }
        super.onPause()
        MethodTrace.exit(14930)
    }

    override fun onBackPressed() {
        MethodTrace.enter(14931)
        // The beauty panel closes first and saves its changes. Otherwise back goes to the floating
        // window through the toFloating button, so it never ends the call directly.
        if (isBackIntercepted) {
            MethodTrace.exit(14931)
            return
        }
        if (findViewById<BeautySettingView>(R.id.beautySettingView).visibility == View.VISIBLE) {
            findViewById<BeautySettingView>(R.id.beautySettingView).commitAndHide(beautySettingViewModel)
        } else {
            findViewById<ImageView>(R.id.toFloating).performClick()
        }
        MethodTrace.exit(14931)
    }

    /**
     * When true, a hangup by this user also calls LinkCallApi.hangup with the live.
     */
    var shouldNotifyHangup = false
    var matchType = 0
    /**
     * Compared with 2 (connected) and 3 (timeout) in trackStopCall and onDestroy. 2 starts the
     * post-match handling after teardown.
     */
    var connectSuccess = 0


    override fun onDestroy() {
        MethodTrace.enter(14934)
        LinkLogger.log(LinkExt.logMessage("onDestroy()"))
        super.onDestroy()
        // Clears the screen and call flags before releasing anything, so other screens see the
        // call as ended right away.
        isShowing = false
        mHomeKeyReceiver.release()
        setLinking(false)
        findViewById<TextView>(R.id.link_barrage).clearAnimation()
        findViewById<View>(R.id.link_hangup).removeCallbacks(autoHangup)
        viewLinkOtherGroup.removeCallbacks(goneTask)
        timer.cancel()
        timer.purge()
        listenNonePhoneCallState()
        // Deletes the temporary portrait file when it holds data, then detaches the model,
        // unsubscribes from link messages, sends the hangup, resets and cancels its work, in that
        // order.
        if (::model.isInitialized) {
            model.run {
                if (FileUtils.isFileNonEmpty(portraitPath)) {
                    FileUtils.deleteFile(portraitPath)
                }
                detach()
                unsubscribeLinkMessages()
                sendHangup()
                reset()
                cancelAll()
            }
        }

        // Clears the gift bus so that the next call screen does not receive this call's last gift.
        LinkEventBus.receiveLinkGift.value = null

        // The SDK is released before the post-match screen is launched, so the camera and streams
        // are free when the next screen opens.
        destroySDK()
        if (isConnected(connectSuccess)) {
            handleWhenVideoMatchEnd()
        }
        giftImage?.apply { CloseableReference.closeSafely(this) }
        // Removes every rain start task still queued on the packet container.
        findViewById<PacketView>(R.id.redPacketContainer).run {
            handler?.removeCallbacksAndMessages(null)
        }
        MethodTrace.exit(14934)
    }

    private fun handleWhenVideoMatchEnd() {
        MethodTrace.enter(14935)
        val userInfo = UserRepository.getInstance().loadUserModel()
        LinkLogger.log(LinkExt.logMessage("handleWhenVideoMatchEnd():$fromMatch"))
        // For users with gender 1, the match screen is launched from whatever activity is on top
        // after a 100 ms delay. Match calls also pass matchType, and launch failures are caught
        // and ignored. Other users only get the match end notification.
        if (userInfo?.gender == 1) {
            GlobalScope.launch {
                MethodTrace.enter(13181)
                delay(100)
                val currentActivity = LinkUtils.awaitTopActivity()
                if (currentActivity != null) {
                    try {
                        if (isFromMatch(fromMatch)) {
                            LinkMatchActivity.Launcher(currentActivity, 2, matchType).launch()
                        } else {
                            LinkMatchActivity.Launcher(currentActivity, 2).launch()
                        }
                    } catch (e: Exception) {
                    }
                }
                MethodTrace.exit(13181)
            }
        } else {
            VideoMatchEndNotifier.notifyMatchEnd()
        }
        MethodTrace.exit(14935)
    }

    private fun trackStopCall(isSelfHangup: Boolean, hangupFrom: String = "") {
        MethodTrace.enter(14936)
        // The action is 1 for a hangup by this user and 3 for a remote end. The result comes from
        // connectSuccess: 2 gives 4, 3 gives 6 and anything else gives 5. For example, a self
        // hangup after connectSuccess 2 tracks (1, 4).
        val action = if (isSelfHangup) 1 else 3
        val result = when {
            isConnected(connectSuccess) -> 4
            isTimeoutState(connectSuccess) -> 6
            else -> 5
        }
        Tracker.track(
            LinkFinishTrack(
                matchType,
                model.live,
                action, result, hangupFrom
            )
        )
        if (isSelfHangup && shouldNotifyHangup) {
            LinkCallApi.hangup(1, model.live)
        }
        MethodTrace.exit(14936)
    }

    override fun finish() {
        MethodTrace.enter(14943)
        // finish can run before onDestroy, so it also clears the linking flag and removes the
        // floating window at once. The evaluation screen opens only when isRedPacketShown is set
        // and the call reached state 3.
        super.finish()
        setLinking(false)
        FloatViewManager.removeView(floatWindow)
        if (isRedPacketShown) {
            if (model.state == 3) {
                VideoDateEndEvaluateActivity.start(this, matchType, model.live)
            }
        }
        MethodTrace.exit(14943)
    }

    override fun isStatusBarColorTransparent(): Boolean = true
    override fun isDarkFont(): Boolean = false
    override fun checkVideo(): Boolean {
        return false
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        MethodTrace.handleHex(this, hasFocus)
    }

    override fun isSecurityWindow() = true

    class Launcher {
        fun startIfPermitted(
            activity: Activity,
            isFromGirl: Int = 0,
            callStatus: Int,
            fromMatch: Int = 1
        ): Boolean {
            MethodTrace.enter(12656)
            // Both the microphone and camera permissions must already be granted. If either is
            // missing, both are requested with request code 2, a toast explains why, and
            // RefuseCallRunnable runs on the decor view 2 s later.
            val hasPermission = PermissionCheck.checkPermission(
                activity,
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED &&
                    PermissionCheck.checkPermission(
                        activity,
                        Manifest.permission.CAMERA
                    ) == PackageManager.PERMISSION_GRANTED
            val isLaunching = if (hasPermission) {
                Intent(activity, VideoLinkOne2OneActivity::class.java).also {
                    // The isFromGirl argument is written as the peer uid under "other". The
                    // companion wrapper passes otherUid here and leaves fromMatch at 1, which is
                    // neither 2 nor 3, so those calls take the plain branches.
                    it.putExtra("other", isFromGirl)
                    it.putExtra("status", callStatus)
                    it.putExtra("from_match", fromMatch)
                    // The linking flag is set before startActivity, so isLinking checks made
                    // elsewhere already see the call while the screen is still starting.
                    setLinking(true)
                    activity.startActivity(it)
                }
                true
            } else {
                ActivityCompat.requestPermissions(
                    activity, arrayOf(
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.CAMERA
                    ), 2
                )
                ToastUtil.show("请打开相机权限和麦克风权限")
                activity.window.peekDecorView()
                    .postDelayed(RefuseCallRunnable(fromMatch), 2000)
                false
            }
            MethodTrace.exit(12656)
            return isLaunching
        }

        fun launch(context: Context) {
            MethodTrace.enter(12658)
            // Sends no extras. A newly created instance reads other as 0 and finishes in onCreate,
            // while an instance that is already running handles the new intent in onNewIntent.
            val intent = Intent(context, (VideoLinkOne2OneActivity::class.java))
            context.startActivity(intent)
            MethodTrace.exit(12658)
        }
    }

    open fun switchCameraCoroutine(view: View) {
        MethodTrace.enter(12685)
        // toggle the local camera on or off
        model.cameraOn = !model.cameraOn

        // Only the model flag and the calling-state views change here: the button label offers the
        // opposite action, and the avatar and tips cover the preview while the camera is off.
        findViewById<TextView>(R.id.link_switch_media_calling).isSelected = !model.cameraOn
        findViewById<TextView>(R.id.link_switch_media_calling).text = if (!model.cameraOn) "开启摄像头" else "关闭摄像头"
        findViewById<SafetySimpleDraweeView>(R.id.link_me_avatar).visibility = if (!model.cameraOn) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.link_me_tips).visibility = if (!model.cameraOn) View.VISIBLE else View.GONE
        MethodTrace.exit(12685)
    }

    internal class SwitchCameraClickListener(
        private val activity: VideoLinkOne2OneActivity
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            MethodTrace.enter(14788)
            // Clicks that ClickThrottle says come too close together are dropped. The toggle runs
            // on the main dispatcher and is tied to the clicked view.
            if (ClickThrottle.shouldThrottle(v)) {
                MethodTrace.exit(14788)
                return
            }

            GlobalScope.launch(Dispatchers.Main) {
                activity.switchCameraCoroutine(v)
            }.attachNodeHost(v)
            MethodTrace.exit(14788)
        }
    }

    open fun setPeerUidCoroutine(view: View) {
        MethodTrace.enter(13869)
        // Points the gift wall at the peer before any gift is sent.
        findViewById<IMGiftWallView>(R.id.linkGiftWallView).peerUID = otherUid
        // No UIDs are set when there is no gift presenter.
        giftComboController?.setUsers(otherUid)
        MethodTrace.exit(13869)
    }

    class BeautySettingClickListener(private val activity: VideoLinkOne2OneActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            MethodTrace.enter(13174)
            if (ClickThrottle.shouldThrottle(view)) {
                MethodTrace.exit(13174)
                return
            }

            GlobalScope.launch(Dispatchers.Main) {
                MethodTrace.enter(13356)
                activity.findViewById<BeautySettingView>(R.id.beautySettingView).show()
                // Opening the panel swaps the windows unless they are already swapped, so the
                // local preview fills the screen while the beauty settings are adjusted.
                if (!activity.isSwapped) {
                    activity.changeTextureSize()
                }
                MethodTrace.exit(13356)
            }.attachNodeHost(view)
            MethodTrace.exit(13174)
        }
    }

    class HangupClickListener(private val activity: VideoLinkOne2OneActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            MethodTrace.enter(12661)
            if (ClickThrottle.shouldThrottle(view)) {
                MethodTrace.exit(12661)
                return
            }
            GlobalScope.launch(Dispatchers.Main) {
                MethodTrace.enter(14800)
                // Removes the ringing timer first, so the auto-hangup cannot click again during
                // teardown. The hangup is sent only if the model has not already sent one, and the
                // stop is tracked as this user's own hangup.
                activity.findViewById<TextView>(R.id.link_hangup).removeCallbacks(activity.autoHangup)

                if (!activity.model.isHangupSent) {
                    activity.model.sendHangup()
                }

                activity.trackStopCall(true)
                activity.finish()
                MethodTrace.exit(14800)
            }.attachNodeHost(view)
            MethodTrace.exit(12661)
        }

    }

    /**
     * 红包雨开始监听
     */
    class RedPacketRainHandler<T>(
        private val activity: VideoLinkOne2OneActivity
    ) : ValueListener<T> {
        /**
         * Loads the first packet image and keeps it in giftImage, closing the old reference. A
         * result that arrives after the activity is destroyed is closed at once. The large bitmap
         * and the icon animation then load; when the animation is ready, the first rain is
         * scheduled once.
         */
        override fun onChanged(value: T) {
            MethodTrace.enter(13194)
            value as RedPacketRainConfigBean
            val rpImage = value.rpImage
            if (!rpImage.isNullOrEmpty()) {
                ImageFetcher.fetchDecodedImage(rpImage[0], activity, object : Callbacks.ResultCallback<CloseableReference<CloseableImage>> {
                    override fun onResult(result: CloseableReference<CloseableImage>) {
                        MethodTrace.enter(13297)
                        CloseableReference.closeSafely(activity.giftImage)
                        activity.giftImage = null
                        if (activity.isDestroyed) {
                            CloseableReference.closeSafely(result)
                        } else {
                            activity.giftImage = result
                        }
                        MethodTrace.exit(13297)
                    }
                })
            }

            activity.loadRedPacketBigBitmap()
            activity.loadSVG {
                MethodTrace.enter(14668)
                if (activity.isInRedPacketRain) {
                    MethodTrace.exit(14668)
                    return@loadSVG
                }
                activity.isInRedPacketRain = true
                val scheduleTime = activity.videoCallViewModel.getRainTaskStartTime(activity.calCountDownInSec)
                Logger.d("scheduleRedPacketStartTask, first scheduleTime = $scheduleTime")

                // Only a start time above 0 begins the first countdown and posts the first start
                // task. A time of 0, which scheduleRedPacketStartTask would accept, is reported
                // here as invalid, and the rain moves on to the next task.
                if (scheduleTime > 0) {
                    if (!activity.isCancelled) {
                        activity.findViewById<IKSVGAImageView>(R.id.svgIconPacket2).visibility = View.VISIBLE
                        activity.findViewById<RedPacketProgressContainer>(R.id.redPacketProgressContainer).visibility = View.VISIBLE
                    }
                    activity.showSVGFirstFrame()
                    activity.findViewById<RedPacketProgressContainer>(R.id.redPacketProgressContainer).startCountdown(scheduleTime)
                    activity.scheduleRedPacketStartTask(value)
                } else {
                    Logger.d("schedule red packet task start first time is invalid")
                    val item = activity.videoCallViewModel.getCurrentRainItem()
                    val config = activity.videoCallViewModel.rainConfigBean
                    val msg = "schedule red packet task start fist time is invalid, currentItemBean = $item, rainConfig = $config"
                    CrashReport.postCatchedException(Exception(msg))
                    activity.videoCallViewModel.promoteRainIndex()
                    activity.scheduleNextRainTime()
                }
                MethodTrace.exit(14668)
            }
            MethodTrace.exit(13194)
        }
    }

    internal class VideoSizeListener(
        private val link: Link,
        private val activity: VideoLinkOne2OneActivity
    ) : VideoEvent.VideoSizeChangedListener {
        override fun OnVideoSizeChanged(width: Int, height: Int) {
            MethodTrace.enter(13342)
            // Records the peer's height over width only from the first size event. For example,
            // 720x1280 gives about 1.78, and later size changes leave it unchanged.
            if (activity.videoAspectRatio == 0f) {
                activity.videoAspectRatio = height * 1.0f / width
            }
            MethodTrace.exit(13342)
        }
    }
}
