package com.galleza.soulmatch.view

import android.os.CountDownTimer
import android.view.View
import com.galleza.soulmatch.http.ApiGiftBulletinBean
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.formatLogMessage
import com.galleza.windmoon.writeLog

/**
 * Updates the countdown label and flip player for one bulletin. It stops touching the views once
 * another bulletin is current.
 */
class CountdownTimer internal constructor(
    private val outer: PublicScreenView,
    private val bean: ApiGiftBulletinBean,
    val position: Int,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {
    /**
     * Callback fired on regular interval.
     * @param millisUntilFinished The amount of time until finished.
     */
    override fun onTick(millisUntilFinished: Long) {
        MethodTrace.enter(6647)
        // No bulletin is current yet while the saved one is replayed at attach, so its timer ticks.
        if (outer.currentBulletin == null || bean.id == outer.currentBulletin?.id) {
            // Integer division drops the remainder: 2999 ms left shows "2s".
            outer.secondText.text = "${millisUntilFinished / 1000}s"
            // A tick starts a flip only when the player is idle, never over one still in progress.
            if (!outer.player.isAnimating) {
                outer.player.flip()
            }
        }
        MethodTrace.exit(6647)
    }

    /**
     * Callback fired when the time is up.
     */
    override fun onFinish() {
        MethodTrace.enter(6652)
        writeLog(formatLogMessage("onFinish()"))
        if (bean.id == outer.currentBulletin?.id) {
            // Reset only while this timer's bulletin is still the current one
            outer.secondText.text = null
            outer.player.stop()
            outer.countDownGroup.visibility = View.GONE
            outer.speaker.visibility = View.VISIBLE
        }
        MethodTrace.exit(6652)
    }
}
