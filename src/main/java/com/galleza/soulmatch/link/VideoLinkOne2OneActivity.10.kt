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

    private lateinit var videoCallViewModelLazy: Lazy<VideoLinkOne2OneViewModel>
    private lateinit var beautySettingViewModelLazy: Lazy<BeautySettingViewModel>
    lateinit var model: LinkCallModel
    var giftImage: CloseableReference<CloseableImage>? = null
    private var fromMatch = false
    private lateinit var viewLinkOtherGroup: FrameLayout
    private var isRedPacketShown = false

    private lateinit var one2oneViewModelLazy: Lazy<LinkOne2OneViewModel>
    private lateinit var timerLazy: Lazy<Timer>
    private lateinit var homeKeyReceiverLazy: Lazy<HomeWatcher>
    private lateinit var phoneStateListenerLazy: Lazy<PhoneStateListener>
    private lateinit var floatWindowLazy: Lazy<LinkVideoView>
    private lateinit var eventLazy: Lazy<VideoEvent.EventListener>
    private lateinit var autoHangupRunnable: Lazy<Runnable>
    private lateinit var goneTaskLazy: Lazy<Runnable>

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
}
