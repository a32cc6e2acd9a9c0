/*
 * Starts a red packet rain round for the activity's current rain item and does nothing if there is
 * none. It works out the start, end and hangup regions, then shows the progress, the tips and the
 * first SVGA frame. Next it checks that the live id is numeric. Only after that does it configure
 * the packet view, report the round and start a countdown that lasts as long as the item.
 */
package com.galleza.soulmatch.link

import android.graphics.Bitmap
import android.view.View
import com.facebook.imagepipeline.image.CloseableBitmap
import com.galleza.soulmatch.R
import com.galleza.soulmatch.link.rain.PacketView
import com.galleza.soulmatch.link.rain.RainTipsView
import com.galleza.soulmatch.link.rain.RedPacketProgressContainer
import com.galleza.soulmatch.link.service.RedPacketRainConfigBean
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.dpToPx
import com.galleza.windmoon.DisplayUtil
import com.galleza.windmoon.logError
import com.galleza.windmoon.debug as runDebug
import com.opensource.iksvgaplayer.IKSVGAImageView
import java.util.concurrent.TimeUnit

internal class RedPacketRainStartTask(
    val activity: VideoLinkOne2OneActivity,
    private val showProgress: Boolean,
    val bean: RedPacketRainConfigBean
) : Runnable {
    override fun run() {
        val currentRainItem = activity.videoCallViewModel.getCurrentRainItem()
        runDebug("currentRainItem = $currentRainItem")
        if (currentRainItem != null) {
            val slotHalfWidth = dpToPx(5);
            // The screen width in pixels serves as the centre X for both the start and end
            // regions.
            val startRegionCenterX = DisplayUtil.getScreenWidth(activity)
            val startRegion = activity.getStartRegion(slotHalfWidth, startRegionCenterX.toFloat())
            val end = activity.getEndRegion(slotHalfWidth, startRegionCenterX.toFloat())
            val hangup = activity.getHangupRegion()
            activity.showRainProgressAndTips(showProgress, currentRainItem.tips)
            activity.showSVGFirstFrame()
            // This is posted before the live id check, so the tips are still hidden after five
            // seconds even if the task returns early.
            activity.findViewById<RainTipsView>(R.id.rainTipsView).postDelayed(HideRainTipsRunnable(this,currentRainItem),5 * 1000L)
            // The rain is bound to the live id, which must be numeric
            val liveId = try {
                activity.model.liveId.toLong()
            } catch (e: Exception) {
                logError("invalide liveid = ${activity.model.liveId}")
                return;
            }
            // Stays null unless giftImage is present and holds a CloseableBitmap, and configure
            // then receives null.
            var bitmap: Bitmap? = null
            activity.giftImage?.apply {
                if (this.get() is CloseableBitmap) {
                    bitmap = (this.get() as CloseableBitmap).underlyingBitmap
                    runDebug("loadImage, bitmap = $bitmap")
                }
            }
            activity.findViewById<PacketView>(R.id.redPacketContainer)
                .configure(hangup, startRegion, end, liveId, bean, currentRainItem, bitmap)
            // The rain id is narrowed to Int for the report.
            activity.videoCallViewModel.redPacketRainReport(liveId, UserManager.ins().uid, currentRainItem.rainId.toInt(), 1)
            activity.findViewById<IKSVGAImageView>(R.id.svgIconPacket2).visibility = View.VISIBLE
            activity.findViewById<RedPacketProgressContainer>(R.id.redPacketProgressContainer).visibility = View.VISIBLE
            // The item's start and end are treated as seconds, so start 100 and end 130 gives a
            // 30000 ms countdown.
            activity.findViewById<RedPacketProgressContainer>(R.id.redPacketProgressContainer).startProgress(
                TimeUnit.SECONDS.toMillis((currentRainItem.end - currentRainItem.start).toLong()),
                RedPacketProgressFinishListener(liveId, currentRainItem, this, currentRainItem))
        }
    }
}
