/*
 * Runs one red-packet rain round when the progress view finishes. It reports the start, plays the
 * SVGA, and after 1.1 s runs the super rain animation. When that animation ends, it runs the rain
 * for the task bean's duration, then clears the activity's rainInProgress flag, advances the rain
 * index and schedules the next rain. The activity's cancel flag decides whether packets fall and
 * whether earnings are claimed.
 */
package com.galleza.soulmatch.link

import android.view.View
import android.widget.ImageView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.link.rain.PacketView
import com.galleza.soulmatch.link.rain.RedPacketProgressContainer
import com.galleza.soulmatch.link.rain.RedPacketProgressView
import com.galleza.soulmatch.link.service.RainItemBean
import com.galleza.windmoon.UserManager
import com.opensource.iksvgaplayer.IKSVGAImageView

class RedPacketProgressFinishListener internal constructor(
        private val startedAt: Long,
        private val rainItem: RainItemBean,
        private val read: RedPacketRainStartTask,
        private val bean: RainItemBean
    ) : RedPacketProgressView.OnProgressFinishListener {
    override fun onProgressFinish() {
        // The report uses the stored start time, the current uid, the rain id as an Int, and the
        // code 2.
        read.activity.videoCallViewModel.redPacketRainReport(startedAt, UserManager.ins().getUid(), rainItem.rainId.toInt(), 2)
        read.activity.playSVG()
        read.activity.findViewById<IKSVGAImageView>(R.id.svgIconPacket2).postDelayed({
            read.activity.showSuperPacketRainAnimation {
                read.activity.rainInProgress = true
                // The cancel flag is read once, when the animation ends. A later change does not
                // affect this round's earnings claim.
                val cancel = read.activity.cancel
                val shouldRemove = !cancel
                // A cancelled round hides the rain views and starts no rain. The timed cleanup
                // below still runs, so the index still advances and the next rain is still
                // scheduled.
                if (cancel) {
                    read.activity.findViewById<RedPacketProgressContainer>(R.id.redPacketProgressContainer).visibility = View.INVISIBLE
                    read.activity.findViewById<IKSVGAImageView>(R.id.svgIconPacket2).visibility = View.INVISIBLE
                    read.activity.findViewById<ImageView>(R.id.topRainFG).visibility = View.INVISIBLE
                    read.activity.findViewById<ImageView>(R.id.topRainTips).visibility = View.INVISIBLE
                } else {
                    read.activity.findViewById<ImageView>(R.id.topRainFG).visibility = View.VISIBLE
                    read.activity.findViewById<ImageView>(R.id.topRainTips).visibility = View.VISIBLE
                    read.activity.findViewById<PacketView>(R.id.redPacketContainer).startRain()
                }
                // The delay comes from read.bean, not from rainItem. For example, a duration of 10
                // gives 10000 ms.
                read.activity.findViewById<PacketView>(R.id.redPacketContainer).postDelayed({
                    read.activity.rainInProgress = false
                    read.activity.findViewById<PacketView>(R.id.redPacketContainer).stopRain()
                    read.activity.videoCallViewModel.promoteRainIndex()
                    read.activity.scheduleNextRainTime()
                    // Earnings are requested only for rounds that were not cancelled.
                    if (shouldRemove) {
                        read.activity.videoCallViewModel.getRedPacketRainEarn(read.activity.model.getLinkId(), UserManager.ins().getUid(), rainItem.rainId)
                    }
                    read.activity.findViewById<ImageView>(R.id.topRainFG).visibility = View.INVISIBLE
                    read.activity.findViewById<ImageView>(R.id.topRainTips).visibility = View.INVISIBLE
                }, read.bean.duration * 1000L)
            }
        }, 1100L)
    }
}
