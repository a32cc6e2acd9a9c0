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

    private var isLinkActive = false
    private var isCallConnected: Boolean = false

    private var isMatchTimeout: Boolean = false
    private var isCancelled: Boolean = false
    private var peerId: Int = 0

    lateinit var model: CameraOption
    private var matchSource: Int = 0

    private var callSeconds: Int = 0
    private var timerSeconds: Int = 0
    private val timer by lazy {
        Timer()
    }


    @SuppressLint("SetTextI18n")
    private fun observeLinkMessage(linkMessage: LinkMessage) {
        logd(formatLogMessage("observeLinkMessage():$linkMessage"))
        // Cancel, refuse, timeout and end messages all close the call the same way.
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
            // An empty gift list shows no dialog.
            if (linkMessage.gifts.isNotEmpty()) {
                GlobalScope.launch(Dispatchers.Main) {
                    VideoSendGiftDialog(this@VideoLinkOne2OneActivity, peerId, model.liveId, linkMessage.gifts).show()
                }
            }
        } else if (linkMessage is VideoCallGetRainMessage) {
            //飘红包
            videoCallViewModel.getRedPacketRainConfig(model.liveId, UserManager.getInstance().uid)
        }
    }

    private fun onVideoCallLinked(linkMessage: VideoCallLinkMessage) {
        model.live = linkMessage.live
        model.slot = linkMessage.slot
        // secondaryLink is this user's own entry and currentLink is the peer's; either is null
        // when no matching user is in the list.
        model.secondaryLink = linkMessage.users.firstOrNull {
            it.uid == UserManager.getInstance().uid
        }
        model.currentLink = linkMessage.users.firstOrNull {
            it.uid != UserManager.getInstance().uid
        }
        model.resetLinkState()
        val giftWallView = findViewById<IMGiftWallView>(R.id.linkGiftWallView)
        giftWallView.setLiveId(model.liveId)


        initViewWithStatus(3)
        tryStartPlay()
        tryStartSend()
        findViewById<TextView>(R.id.link_linking_message).text = "正在连接中..."
        // Audio stays muted while connecting; the connect message turns it back on.
        player?.setAudioMute(true)
        videoManager?.setAudioMute(true)

        findViewById<TextView>(R.id.link_barrage).apply {
            visibility = View.VISIBLE
            post {
                loopAnimateBarrage(one2oneViewModel.videoMarqueeContent ?: "")
            }
        }
    }

    private fun onVideoLinkChange(linkMessage: VideoLinkChangeMessage) {
        linkMessage.users.firstOrNull { it.uid != UserManager.getInstance().uid }?.let {
            val currentLink = model.currentLink
            // The first peer entry starts playback; later changes are swapped into the existing
            // link object.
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

    private fun onVideoEnd(linkMessage: LinkMessage) {
        // Blank content shows no toast.
        if (linkMessage.content.isNotBlank()) {
            postToast(linkMessage.content)
        }
        if (linkMessage is VideoEndMessage) {
            trackStopCall(false, linkMessage.from)
            // `or` keeps the timeout flag set once any end message has reported it.
            isMatchTimeout = isMatchTimeout or linkMessage.isMatchTimeout
            isCallConnected = false
        }
        // Drops the pending auto-hangup so it cannot fire after the call has ended.
        findViewById<TextView>(R.id.link_hangup).removeCallbacks(autoHangup)
        // Several end messages may arrive, so finish is only called once.
        if (!isFinishing && !isDestroyed) {
            finish()
        }
    }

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

    private fun onVideoCallConnect(linkMessage: VideoCallConnectMessage) {
        // A repeated connect message returns here, since a second scheduled task on the same timer
        // would advance callSeconds twice per second.
        if (isCallConnected) {
            logE("VideoLinkOne2OneActivity, callConnected")
            CrashReport.postCatchedException(
                    java.lang.Exception("已经建立链接, liveId = " + model.liveId + ", userId = " + UserManager.getInstance().uid + ", peerId = " + peerId))
            return
        }
        isCallConnected = true
        player?.setAudioMute(false)
        videoManager?.setAudioMute(false)
        model.lastState = 3
        findViewById<SafetySimpleDraweeView>(R.id.link_other_foreground).visibility = View.GONE
        // The foreground is hidden at once; goneTask runs 15 seconds after connect.
        viewLinkOtherGroup.postDelayed(goneTask, 15 * 1000L)

        findViewById<TextView>(R.id.link_linking_message).text = "00:00"
        if (BeautyConfig.isBeautySupported()) {
            setBeauty()
        } else {
            findViewById<LinearLayout>(R.id.link_beauty_setting).visibility = View.GONE
        }
        findViewById<ImageView>(R.id.ivGiftWallEntry).visibility = View.VISIBLE

        findViewById<TextView>(R.id.tvLinkTimeTips).visibility = View.GONE

        // timerSeconds is only taken for matched calls; other calls count up from callSeconds
        // instead.
        if (fromMatch(matchSource)) {
            timerSeconds = linkMessage.timer
        }
        logd(formatLogMessage("fromMatch=$matchSource, fromMatchTimeout=$timerSeconds"))
        // Reset so the display starts at 00:00 for this connection.
        callSeconds = 0
        // The first tick comes one second after connect, then every second; the task cancels
        // itself once the activity is finishing or destroyed.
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

            findViewById<TextView>(R.id.link_linking_quality).visibility = if (it) View.VISIBLE else View.GONE
        })

        // Matched calls report 4, timeout-state sources report 6, and all other calls report 5.
        val enterType = when {
            fromMatch(matchSource) -> 4
            isTimeoutState(matchSource) -> 6
            else -> 5
        }
        trackLinkEnter(LinkEnterTrack(peerId, model.live, 0, enterType))

        initVideoWebView()
    }

    private fun updateCallTime() {
        callSeconds++
        val timeSeconds = if (fromMatch(matchSource)) {
            // Matched calls count down from the server-given timer and stop at zero; for example,
            // with timer 300 and 301 ticks the value stays at 0 instead of going negative.
            maxOf(0, timerSeconds - callSeconds).let {
                // Splits seconds into hours, minutes and seconds; 3725 gives (1, 2, 5).
                Triple(it / 3600, (it / 60) % 60, it % 60)
            }
        } else {
            callSeconds.let {
                Triple(it / 3600, (it / 60) % 60, it % 60)
            }
        }
        // TimerTask runs on the Timer's own thread, so the view update is posted to the UI thread.
        runOnUiThread { doUpdateCallTime(timeSeconds) }
    }
}
