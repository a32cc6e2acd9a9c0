package com.galleza.soulmatch.link

import android.view.View
import android.widget.TextView
import com.facebook.common.references.CloseableReference
import com.facebook.imagepipeline.image.CloseableImage
import com.galleza.soulmatch.R
import com.galleza.soulmatch.link.rain.RedPacketProgressContainer
import com.galleza.soulmatch.link.service.Link
import com.galleza.soulmatch.link.service.RedPacketRainConfigBean
import com.galleza.soulmatch.link.view.BeautySettingView
import com.galleza.soulmatch.view.IMGiftWallView
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.ImageLoader
import com.galleza.windmoon.ImageResults
import com.galleza.windmoon.LinkCallApi
import com.galleza.windmoon.Logger
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ValueListener
import com.galleza.windmoon.attachNodeHost
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import com.quavatro.meelivevideo.VideoEvent
import com.opensource.iksvgaplayer.IKSVGAImageView
import com.tencent.bugly.crashreport.CrashReport
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

open class VideoLinkOne2OneActivity {

    open fun switchCameraCoroutine(view: View) {
        MethodTrace.enter(12685)
        // toggle the local camera on or off
        model.cameraOn = !model.cameraOn

        // The button is selected, and the own avatar and tips are shown, while the camera is off.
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
            // Throttled clicks return early, with the trace exit still paired to its enter.
            if (ClickThrottle.shouldThrottle(v)) {
                MethodTrace.exit(14788)
                return
            }

            // Runs on the main thread because the handler touches views; the job is attached to
            // the clicked view.
            GlobalScope.launch(Dispatchers.Main) {
                activity.switchCameraCoroutine(v)
            }.attachNodeHost(v)
            MethodTrace.exit(14788)
        }
    }

    open fun setPeerUidCoroutine(view: View) {
        MethodTrace.enter(13869)
        findViewById<IMGiftWallView>(R.id.linkGiftWallView).setPeerUID(peerUid)
        // No UIDs are set when there is no gift sender.
        giftSender?.setUids(intArrayOf(peerUid))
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
                // The texture size is changed only on the first open of the beauty panel.
                if (!activity.isTextureChanged) {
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
                // Removes the pending auto-hangup so it cannot fire after a manual hangup.
                activity.findViewById<TextView>(R.id.link_hangup).removeCallbacks(activity.autoHangup)

                // Sends the hangup request only if one was not already sent, so the peer is not
                // sent a second one.
                if (!activity.isHangupSent) {
                    LinkCallApi.hangup(1)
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
        override fun onChanged(value: T) {
            MethodTrace.enter(13194)
            // The listener expects a RedPacketRainConfigBean; any other value type throws here.
            value as RedPacketRainConfigBean
            val rpImage = value.rpImage
            // Only the first image is loaded; a null or empty list skips loading, and the bitmap
            // and SVG still load.
            if (!rpImage.isNullOrEmpty()) {
                ImageLoader.load(rpImage[0], activity, object : ImageResults.ResultCallback<CloseableReference<CloseableImage>> {
                    override fun onResult(result: CloseableReference<CloseableImage>) {
                        MethodTrace.enter(13297)
                        activity.giftImage = result
                        MethodTrace.exit(13297)
                    }
                })
            }

            activity.loadRedPacketBigBitmap()
            activity.loadSVG {
                MethodTrace.enter(14668)
                // The flag makes the rain task start at most once, even if this callback runs
                // again.
                if (activity.isStartedRainTask) {
                    MethodTrace.exit(14668)
                    return@loadSVG
                }
                activity.isStartedRainTask = true
                val scheduleTime = activity.videoCallViewModel.getRainTaskStartTime(activity.rainIndex)
                Logger.d("scheduleRedPacketStartTask, first scheduleTime = $scheduleTime")

                // Only a positive start time is used; otherwise the event is reported, the rain
                // index advances and the next rain time is scheduled instead.
                if (scheduleTime > 0) {
                    // When cancelled, the icon and progress bar stay hidden, but the first frame,
                    // the progress and the start task still run.
                    if (!activity.isCancelled) {
                        activity.findViewById<IKSVGAImageView>(R.id.svgIconPacket2).visibility = View.VISIBLE
                        activity.findViewById<RedPacketProgressContainer>(R.id.redPacketProgressContainer).visibility = View.VISIBLE
                    }
                    activity.showSVGFirstFrame()
                    activity.findViewById<RedPacketProgressContainer>(R.id.redPacketProgressContainer).startProgress(scheduleTime)
                    activity.scheduleRedPacketStartTask(value)
                } else {
                    Logger.d("schedule red packet task start first time is invalid")
                    val item = activity.videoCallViewModel.currentRainItem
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
            // Only the first size event sets the ratio (height over width), so later resolution
            // changes keep the first value; 720 wide by 1280 high gives 1.777.
            if (activity.videoAspectRatio == 0f) {
                activity.videoAspectRatio = height * 1.0f / width
            }
            MethodTrace.exit(13342)
        }
    }
}
