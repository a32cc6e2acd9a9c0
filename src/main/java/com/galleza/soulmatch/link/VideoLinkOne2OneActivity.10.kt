package com.galleza.soulmatch.link

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.telephony.PhoneStateListener
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.facebook.common.references.CloseableReference
import com.facebook.imagepipeline.image.CloseableImage
import com.galleza.soulmatch.R
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.soulmatch.link.rain.PacketView
import com.galleza.soulmatch.link.track.LinkFinishTrack
import com.galleza.soulmatch.link.view.LinkVideoView
import com.galleza.soulmatch.link.viewmodel.BeautySettingViewModel
import com.galleza.soulmatch.link.viewmodel.LinkOne2OneViewModel
import com.galleza.soulmatch.link.viewmodel.VideoLinkOne2OneViewModel
import com.galleza.windmoon.FileUtils
import com.galleza.windmoon.LinkCallApi
import com.galleza.windmoon.LinkCallModel
import com.galleza.windmoon.LinkEventBus
import com.galleza.windmoon.LinkLogger
import com.galleza.windmoon.LinkUtils
import com.galleza.windmoon.Ln
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.PermissionCheck
import com.galleza.windmoon.PermissionRequest
import com.galleza.windmoon.ToastUtil
import com.galleza.windmoon.Tracker
import com.galleza.windmoon.UserSession
import com.galleza.windmoon.VideoMatchEndNotifier
import com.quavatro.ingkee.mechanism.helper.HomeWatcher
import com.quavatro.meelivevideo.VideoEvent
import java.util.Timer
import kotlin.Lazy
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 视频通话
 */
class VideoLinkOne2OneActivity : BaseActivity() {

    companion object {
        private var isDebugMode: Boolean = false
        private var debugEnabled: Boolean = false

        val isLinking: Boolean
            get() {
                MethodTrace.enter(15486)
                val linking = isDebugMode
                MethodTrace.exit(15486)
                return linking
            }

        fun setLinking(value: Boolean) {
            synchronized(this) {
                MethodTrace.enter(15488)
                LinkLogger.log(LinkUtils.formatLogMessage("linking=$value"))
                // Only this setter changes the flag that isLinking reads, and it does so while
                // holding the companion's lock.
                isDebugMode = value
                MethodTrace.exit(15488)
            }
        }

        fun setLaunching(value: Boolean) {
            MethodTrace.enter(15490)
            debugEnabled = value
            MethodTrace.exit(15490)
        }

        fun isLaunching(): Boolean {
            MethodTrace.enter(15489)
            val launching = debugEnabled
            MethodTrace.exit(15489)
            return launching
        }

        /**
         * Returns true when a call is active and shows a toast, so callers treat true as
         * "blocked".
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
         * Reopens the call screen only while a call is marked active and no launch is already in
         * progress. It starts the screen with no extras.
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
         * In connectSuccess, 3 counts as timed out and 2 as connected.
         */
        fun isTimeoutState(state: Int) = state == 3

        fun isConnected(connectSuccess: Int) = connectSuccess == 2

    }

    private lateinit var videoCallViewModelLazy: Lazy<VideoLinkOne2OneViewModel>
    private lateinit var beautySettingViewModelLazy: Lazy<BeautySettingViewModel>
    lateinit var model: LinkCallModel
    var giftImage: CloseableReference<CloseableImage>? = null
    private var fromMatch = false
    private lateinit var viewLinkOtherGroup: FrameLayout

    var shouldNotifyHangup = false
    var matchType = 0
    private var isRedPacketShown = false
    var connectSuccess = 0

    private lateinit var one2oneViewModelLazy: Lazy<LinkOne2OneViewModel>
    private lateinit var timerLazy: Lazy<Timer>
    private lateinit var homeKeyReceiverLazy: Lazy<HomeWatcher>
    private lateinit var phoneStateListenerLazy: Lazy<PhoneStateListener>
    private lateinit var floatWindowLazy: Lazy<LinkVideoView>
    private lateinit var eventLazy: Lazy<VideoEvent.EventListener>
    private lateinit var autoHangupRunnable: Lazy<Runnable>
    private lateinit var goneTaskLazy: Lazy<Runnable>


    override fun onDestroy() {
        MethodTrace.enter(14934)
        LinkLogger.log(LinkUtils.formatLogMessage("onDestroy()"))
        super.onDestroy()
        getMHomeKeyReceiver().release()
        // Clears the flag so launchIfIdle cannot reopen this screen after it is destroyed.
        setLinking(false)
        findViewById<TextView>(R.id.link_barrage).clearAnimation()
        findViewById<View>(R.id.link_hangup).removeCallbacks(getAutoHangup())
        viewLinkOtherGroup.removeCallbacks(getGoneTask())
        // cancel() stops scheduled tasks, and purge() then drops them from the timer's queue.
        getTimer().cancel()
        getTimer().purge()
        listenNonePhoneCallState()
        // model is lateinit, so reading it before assignment would throw. The guard keeps teardown
        // working for an activity destroyed before the model was set.
        if (::model.isInitialized) {
            model.run {
                if (FileUtils.isFileNonEmpty(portraitPath)) {
                    FileUtils.delete(portraitPath)
                }
                detach()
                unsubscribeLinkMessages()
                sendHangup()
                reset()
                cancelAll()
            }
        }

        LinkEventBus.receiveLinkGift.value = null

        destroySDK()
        // The end-of-match follow-up runs only when the call actually reached the connected state.
        if (isConnected(connectSuccess)) {
            handleWhenVideoMatchEnd()
        }
        // Releases the Fresco image reference so its bitmap can be freed.
        giftImage?.apply { CloseableReference.closeSafely(this) }
        findViewById<PacketView>(R.id.redPacketContainer).run {
            // Passing null removes every pending callback and message on the red packet view's
            // handler, if it has one.
            handler?.removeCallbacksAndMessages(null)
        }
        MethodTrace.exit(14934)
    }

    private fun handleWhenVideoMatchEnd() {
        MethodTrace.enter(14935)
        val userInfo = UserSession.refreshCards().loadUserModel()
        LinkLogger.log(LinkUtils.formatLogMessage("handleWhenVideoMatchEnd():$fromMatch"))
        // Only gender 1 is sent back to the match screen. Other genders, and a missing user model,
        // go to the notifier.
        if (userInfo?.gender == 1) {
            GlobalScope.launch {
                MethodTrace.enter(13181)
                // Waits briefly, then launches from whichever activity is on top, because this one
                // is being destroyed.
                delay(100)
                val currentActivity = LinkUtils.awaitTopActivity()
                if (currentActivity != null) {
                    try {
                        if (fromMatch) {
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

    /**
     * action is 1 for a self hangup and 3 otherwise. result is 4 when connected, 6 on timeout and
     * 5 otherwise. This reads model.live, so model must already be set.
     */
    private fun trackStopCall(isSelfHangup: Boolean, hangupFrom: String = "") {
        MethodTrace.enter(14936)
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
        // The server hangup is sent only for a local hangup, and only when shouldNotifyHangup was
        // set.
        if (isSelfHangup && shouldNotifyHangup) {
            LinkCallApi.hangup(1, model.live)
        }
        MethodTrace.exit(14936)
    }

    override fun finish() {
        MethodTrace.enter(14943)
        super.finish()
        // Clears the linking flag as soon as the screen finishes, ahead of onDestroy.
        setLinking(false)
        Ln.removeView(getFloatWindow())
        if (isRedPacketShown) {
            // The evaluation screen opens only if the red packet was shown and the model is in
            // state 3. model is read only inside that branch.
            if (model.state == 3) {
                VideoDateEndEvaluateActivity.Starter().start(this, matchType, model.live)
            }
        }
        MethodTrace.exit(14943)
    }

    /**
     * Each getter reads a Lazy, so its first call creates the value, even when that call comes
     * from teardown.
     */
    fun getAutoHangup(): Runnable {
        MethodTrace.enter(14882)
        val value = autoHangupRunnable.value
        MethodTrace.exit(14882)
        return value
    }

    fun getBeautySettingViewModel(): BeautySettingViewModel {
        MethodTrace.enter(13366)
        val value = beautySettingViewModelLazy.value
        MethodTrace.exit(13366)
        return value
    }

    private fun getEvent(): VideoEvent.EventListener {
        MethodTrace.enter(14897)
        val value = eventLazy.value
        MethodTrace.exit(14897)
        return value
    }

    fun getFloatWindow(): LinkVideoView {
        MethodTrace.enter(13424)
        val value = floatWindowLazy.value
        MethodTrace.exit(13424)
        return value
    }

    fun getGoneTask(): Runnable {
        MethodTrace.enter(14883)
        val value = goneTaskLazy.value
        MethodTrace.exit(14883)
        return value
    }

    private fun getListen(): PhoneStateListener {
        MethodTrace.enter(13413)
        val value = phoneStateListenerLazy.value
        MethodTrace.exit(13413)
        return value
    }

    private fun getMHomeKeyReceiver(): HomeWatcher {
        MethodTrace.enter(13371)
        val value = homeKeyReceiverLazy.value
        MethodTrace.exit(13371)
        return value
    }

    private fun getOne2oneViewModel(): LinkOne2OneViewModel {
        MethodTrace.enter(13367)
        val value = one2oneViewModelLazy.value
        MethodTrace.exit(13367)
        return value
    }

    private fun getTimer(): Timer {
        MethodTrace.enter(13370)
        val value = timerLazy.value
        MethodTrace.exit(13370)
        return value
    }

    fun getVideoCallViewModel(): VideoLinkOne2OneViewModel {
        MethodTrace.enter(13363)
        val value = videoCallViewModelLazy.value
        MethodTrace.exit(13363)
        return value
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
            // Both microphone and camera must be granted; one of them alone is not enough.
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
                    it.putExtra("other", isFromGirl)
                    it.putExtra("status", callStatus)
                    it.putExtra("from_match", fromMatch)
                    // The flag is set before startActivity, so isLinking is already true when the
                    // new screen starts.
                    setLinking(true)
                    activity.startActivity(it)
                }
                true
            } else {
                // Requests both permissions with request code 2, then posts RefuseCallRunnable
                // after 2000 ms on the caller's decor view. This needs the caller's window to have
                // a decor view.
                PermissionRequest.requestPermissions(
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
            // true only when the call screen was actually started.
            return isLaunching
        }

        fun launch(context: Context) {
            MethodTrace.enter(12658)
            val intent = Intent(context, (VideoLinkOne2OneActivity::class.java))
            context.startActivity(intent)
            MethodTrace.exit(12658)
        }
    }
}
