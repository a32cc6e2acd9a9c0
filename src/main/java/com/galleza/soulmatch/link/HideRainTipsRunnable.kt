/*
 * Hides the activity's rain tips view whenever it runs, on the task's activity.
 */
package com.galleza.soulmatch.link

import android.view.View
import com.galleza.soulmatch.R
import com.galleza.soulmatch.link.rain.RainTipsView
import com.galleza.soulmatch.link.service.RainItemBean

internal class HideRainTipsRunnable(
        private val read: RedPacketRainStartTask,
        private val bean: RainItemBean
        ) : Runnable {
    override fun run() {
        read.activity.findViewById<RainTipsView>(R.id.rainTipsView).visibility = View.GONE
    }
}
