/*
 * Shows a horizontally centred message dialog built on BottomBaseDialog, with the tip text given
 * at construction. setupContent inflates the layout into the parent frame, wires the close and OK
 * buttons, fills in the text and schedules an automatic dismiss after 3.5 seconds. Both buttons go
 * through ClickThrottle first and then dismiss from a main-dispatcher coroutine whose job is
 * passed to ViewTouchUtils.attachTo with the button. The enter and exit animations both load the
 * same no_anim resource.
 */
package com.galleza.soulmatch.link.rain

import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.galleza.soulmatch.R
import com.galleza.soulmatch.view.BottomBaseDialog
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.ViewTouchUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class RedPacketEarnDialog(activity: FragmentActivity, tipsMsg: String) : BottomBaseDialog(activity) {

    private val tips: String

    init {
        MethodTracer.enter(13993)
        tips = tipsMsg
        MethodTracer.exit(13993)
    }

    override fun setupContent(parent: FrameLayout) {
        MethodTracer.enter(13989)
        val view = View.inflate(context, R.layout.dialog_red_packet_earn, parent)
        val closeBtn: View = view.findViewById(R.id.rainEarnClose)
        val okBtn: View = view.findViewById(R.id.rainEarnOKBtn)
        val tipsTv: TextView = view.findViewById(R.id.rainEarnTipsTv)
        ViewTouchUtils.installTouch(closeBtn)
        closeBtn.setOnClickListener {
            MethodTracer.enter(13958)
            // A throttled tap returns before any dismiss is scheduled; the tracer exit is repeated
            // on this path so enter and exit stay paired.
            if (ClickThrottle.shouldThrottle(it)) {
                MethodTracer.exit(13958)
                return@setOnClickListener
            }
            // Dismissal runs in a coroutine on the main thread, and the job is tied to the tapped
            // view through ViewTouchUtils.attachTo.
            val job = GlobalScope.launch(Dispatchers.Main) {
                MethodTracer.enter(13961)
                this@RedPacketEarnDialog.dismiss()
                MethodTracer.exit(13961)
            }
            ViewTouchUtils.attachTo(job, it)
            MethodTracer.exit(13958)
        }
        ViewTouchUtils.installTouch(okBtn)
        // Behaves the same as the close button: throttle check, then dismiss on the main
        // dispatcher.
        okBtn.setOnClickListener {
            MethodTracer.enter(14884)
            if (ClickThrottle.shouldThrottle(it)) {
                MethodTracer.exit(14884)
                return@setOnClickListener
            }
            val job = GlobalScope.launch(Dispatchers.Main) {
                MethodTracer.enter(13963)
                this@RedPacketEarnDialog.dismiss()
                MethodTracer.exit(13963)
            }
            ViewTouchUtils.attachTo(job, it)
            MethodTracer.exit(14884)
        }
        tipsTv.text = tips
        // Auto-dismiss after 3500 ms, posted on the tip view; nothing cancels it, so it runs even
        // if a button already dismissed the dialog.
        tipsTv.postDelayed({
            MethodTracer.enter(13927)
            this@RedPacketEarnDialog.dismiss()
            MethodTracer.exit(13927)
        }, 3500L)
        MethodTracer.exit(13989)
    }

    override fun getGravity(): Int = Gravity.CENTER_HORIZONTAL

    /**
     * Taps outside the content dismiss the dialog.
     */
    override fun isOutsideClickDismissEnabled(): Boolean = true

    /**
     * The user may also cancel it, together with the outside-tap dismissal above.
     */
    override fun isCancelableByUser(): Boolean = true

    override fun getEnterAnimation(): Animation {
        MethodTracer.enter(13991)
        val animation = AnimationUtils.loadAnimation(context, R.anim.no_anim)
        MethodTracer.exit(13991)
        return animation
    }

    override fun getExitAnimation(): Animation {
        MethodTracer.enter(13992)
        val animation = AnimationUtils.loadAnimation(context, R.anim.no_anim)
        MethodTracer.exit(13992)
        return animation
    }

    override fun onDestroyView() {
        MethodTracer.enter(13996)
        super.onDestroyView()
        MethodTracer.exit(13996)
    }
}
