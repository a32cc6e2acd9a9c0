package com.galleza.soulmatch.link

import android.graphics.RectF
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.soulmatch.link.rain.PacketView
import com.galleza.soulmatch.link.rain.RainTipsView
import com.galleza.soulmatch.link.rain.RedPacketProgressContainer
import com.galleza.soulmatch.link.service.RedPacketRainConfigBean
import com.galleza.soulmatch.link.view.QiXiVideoView
import com.galleza.soulmatch.user.charge.UserChargeDialog
import com.galleza.windmoon.DisplayUtil
import com.galleza.windmoon.QiXiConfig
import com.galleza.windmoon.SvgaPlayCallback
import com.galleza.windmoon.SvgaVideoItem
import com.galleza.windmoon.VideoLinkModel
import com.galleza.windmoon.WalletManager
import com.galleza.windmoon.info
import com.opensource.iksvgaplayer.IKSVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.tencent.bugly.crashreport.CrashReport

class VideoLinkOne2OneActivity : BaseActivity() {

    lateinit var model: VideoLinkModel

    // Screen Y of the hangup button, refreshed whenever a region is computed
    private var giftScale = 0f

    // Set when the call is hung up automatically after the time limit
    private var timeout = false

    var cancel = false

    var calCountDownInSec = 0

    var linkRole = 0

    var linkState = 0

    private var freeCallLimitInSec = 170

    private val hangupGraceInSec = 10

    private fun doUpdateCallTime(time: Triple<Int, Int, Int>) {
        val textView: TextView = findViewById(R.id.link_linking_message)
        // Hours appear only when nonzero. (0,5,7) shows "05:07" and (1,2,3) shows "01:02:03".
        textView.text = if (time.first > 0) {
            String.format("%02d:%02d:%02d", time.first, time.second, time.third)
        } else {
            String.format("%02d:%02d", time.second, time.third)
        }


        // Hangup fires only once the countdown passes 180 s (170 free plus 10 grace), so at 181 s.
        // timeout is set before the click so it is already true when the hangup handler runs.
        if (isConnectState(linkState) && calCountDownInSec > freeCallLimitInSec + hangupGraceInSec) {
            timeout = true
            (findViewById<TextView>(R.id.link_hangup)).performClick()
        }
    }

    private fun updateWallet() {
        WalletManager.fetchWalletInfo { walletData ->
            val gold = walletData.gold
            // The balance stays hidden above 200 gold; exactly 200 or less shows it.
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
        // updateWallet is passed for both callbacks, so the balance refreshes whichever one fires.
        UserChargeDialog(this, disabledBackToId, ::updateWallet, ::updateWallet, true).show()
    }

    private fun listenPhoneCallState() {
        // "phone" is the telephony service name.
        val manager = (getSystemService("phone") as TelephonyManager)
        if (manager != null) {
            manager.listen(listen, PhoneStateListener.LISTEN_CALL_STATE)
        }
    }

    /**
     * Passing the same listener with LISTEN_NONE stops its call-state callbacks.
     */
    private fun listenNonePhoneCallState() {
        val manager = (getSystemService("phone") as TelephonyManager)
        if (manager != null) {
            manager.listen(listen, PhoneStateListener.LISTEN_NONE)
        }
    }

    private fun initVideoWebView() {
        val enableZJResult = QiXiConfig
        if (enableZJResult.isVideoCallOpen) {
            val inflateZj =
                findViewById<ViewStub>(R.id.qixi_video_view)
            // This returns without updating when the stub is not found or the inflated view is not
            // a QiXiVideoView.
            val videoWebView = (if (inflateZj != null) inflateZj.inflate() else null) as? QiXiVideoView
                ?: return
            videoWebView.update(
                enableZJResult.videoCallActivityUrl, linkRole
            )
        }

    }


    private fun loadSVG(onLoaded: () -> Unit) {


        // This shifts the packet icon 12dp to the right.
        findViewById<IKSVGAImageView>(R.id.svgIconPacket2).translationX = DisplayUtil.dpToPx(12)
        SVGAParser.shareParser().`K0$XI`("svga/rain_packet_svg.svga", object : SVGAParser.ParseCompletion {
            // onLoaded is called even on failure, so callers go on without the animation.
            override fun onError() {
                onLoaded()
                info("VideoLinkOne2OneActivity parse rain_packet_svg.svga error!")
            }

            override fun onComplete(videoItem: SvgaVideoItem) {
                info("VideoLinkOne2OneActivity parse rain_packet_svg.svga done!")
                // videoItem is set before onLoaded so callers can start playback right away.
                this@VideoLinkOne2OneActivity.findViewById<IKSVGAImageView>(R.id.svgIconPacket2).videoItem = videoItem
                onLoaded()
                this@VideoLinkOne2OneActivity.findViewById<IKSVGAImageView>(R.id.svgIconPacket2).callback = object : SvgaPlayCallback {
                    override fun setScale(d: Int, scale: Double) {
                    }

                    override fun stop() {
                    }

                    override fun reset() {
                        info("svga onFinished")
                    }

                    // Each repeat becomes a stop and a fresh start with the same arguments
                    // showSVGFirstFrame uses.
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
        // Empty or null tips keep the text already shown.
        if (!TextUtils.isEmpty(tips)) {
            val rainTipsView =
                this.findViewById<RainTipsView>(R.id.rainTipsView)
            rainTipsView.setTips(tips)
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
        if (videoCallViewModel.hasNext()) {
            val scheduleTime = videoCallViewModel.getRainTaskNextTime(calCountDownInSec)
            info("scheduleNextRainTime, hasNext = true, scheduleTime = $scheduleTime")
            // cancel only decides visibility; the countdown and the next start task are still
            // scheduled.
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

    private fun scheduleRedPacketStartTask(rainConfigBean: RedPacketRainConfigBean, isFirst: Boolean = true) {
        // 红包任务的开启时间
        val scheduleTime = videoCallViewModel.getRainTaskStartTime(calCountDownInSec)
        info("scheduleRedPacketStartTask, scheduleTime = $scheduleTime")
        // A negative start time is reported, then the index is promoted before recursing, so the
        // same item is not retried.
        if (scheduleTime < 0) {
            info("schedule red packet task start time is invalid")
            CrashReport.postCatchedException(Exception("schedule red packet task start time is invalid, currentItemBean = ${videoCallViewModel.currentRainItem ?: "null"}"))
            videoCallViewModel.promoteRainIndex()
            // 触发无效继续安排下一波
            scheduleNextRainTime()
            return
        }
        // Seconds become milliseconds here, e.g. 3 becomes 3000. The task runs on the packet
        // view's handler.
        scheduleTime.toLong().times(1000).also { delayMS ->
            findViewById<PacketView>(R.id.redPacketContainer).postDelayed(ReadTask(this , isFirst , rainConfigBean ), delayMS)
        }

    }

    /**
     * This is a band across the top, 100dp tall, inset by offset on every side. For example, width
     * 1080 and offset 10 give left 10 and right 1070.
     */
    fun getStartRegion(offset: Int, width: Float) = RectF(
        0f + offset, 0f + offset, width - offset,
        DisplayUtil.dpToPx(100) - offset
    )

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
     * This is an 80dp band ending offset px above the hangup button's top. For example, hangup Y
     * 2000, endHeight 240 and offset 10 give top 1750 and bottom 1990.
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
     * The banner slides down from its own height over 500ms. The tips start 100ms later and scale
     * from 0.1 with overshoot. onEnd runs when the tips finish, and it still runs when cancel
     * hides both views.
     */
    private fun showTopRainFGAnimation(onEnd: (() -> Unit)?) {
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
}
