/*
 * Shows a sign-in result dialog: a line with the reward count and title in a coloured span, and a
 * line with the total days signed. The reward and day count reach the dialog only through
 * newInstance's Bundle, and the two properties read them back on each access. Outside taps, user
 * cancel and back are all turned off, so the close image, which runs dismiss in a main-thread
 * coroutine after a throttle check, is the only exit in this code.
 */
package com.galleza.soulmatch

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.galleza.soulmatch.http.SignStatus
import com.galleza.soulmatch.view.BottomBaseDialog
import com.galleza.windmoon.ClickGuard
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.ViewHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Made by [newInstance]: the reward and the days signed are kept in the arguments, so a dialog the
 * system rebuilds shows the same.
 */
class SignInSuccessDialog : BottomBaseDialog(null) {
    /**
     * Builds a new SignStatus on every read. requireArguments throws if no Bundle was set, so the
     * dialog must come from newInstance; absent keys give "" for the strings and 0 for count.
     */
    private val signStatus: SignStatus
        get() = requireArguments().run { SignStatus(getString("img", ""), getString("title", ""), getInt("count")) }
    /**
     * Unlike signStatus, a missing Bundle yields 0 here instead of throwing.
     */
    private val signedDays: Int
        get() = arguments?.getInt("signed_days") ?: 0

    @SuppressLint("SetTextI18n")
    override fun setupContent(layout: FrameLayout) {
        MethodTracer.traceEnter(16530)
        // Inflation must come before the findViewById calls below, which search the inflated
        // children of layout.
        View.inflate(context, R.layout.dialog_sign_in_success, layout)

        layout.findViewById<ImageView>(R.id.close).apply {
            ViewHelper.scheduleAccessibilityClick(this)
            setOnClickListener(CloseClickListener())
        }

        layout.findViewById<TextView>(R.id.signInContent).apply {
            // Only the appended part carries the colour span: with count 5 and title "x", the text
            // reads as the fixed prefix followed by "5x", and only "5x" is coloured.
            text = SpannableStringBuilder("您已成功签到 获得")
                .append(
                    "${signStatus.count}${signStatus.title}",
                    ForegroundColorSpan(Color.parseColor("#DB8CFD")),
                    SPANNABLE_TEXT_OPERATION_MODE
                )
        }

        layout.findViewById<TextView>(R.id.signInContent2).apply {
            text = "已经累计签到${signedDays}天"
        }
        MethodTracer.traceExit(16530)
    }

    /**
     * Enter and exit both load the same no_anim resource, each call getting a fresh Animation.
     */
    override fun getEnterAnimation(): Animation {
        MethodTracer.traceEnter(16531)
        val animation = AnimationUtils.loadAnimation(context, R.anim.no_anim)
        MethodTracer.traceExit(16531)
        return animation
    }

    override fun getExitAnimation(): Animation {
        MethodTracer.traceEnter(16532)
        val animation = AnimationUtils.loadAnimation(context, R.anim.no_anim)
        MethodTracer.traceExit(16532)
        return animation
    }

    override fun isOutsideClickDismissEnabled() = false

    override fun getGravity() = Gravity.CENTER_HORIZONTAL

    override fun isCancelableByUser() = false

    inner class CloseClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            MethodTracer.traceEnter(8364)
            // A throttled click returns early but still calls traceExit, so enter and exit stay
            // paired.
            if (ClickGuard.shouldThrottle(view)) {
                MethodTracer.traceExit(8364)
                return
            }
            val job = GlobalScope.launch(Dispatchers.Main) {
                MethodTracer.traceEnter(4955)
                dismiss()
                MethodTracer.traceExit(4955)
            }
            ViewHelper.attachNodeHost(job, view)
            MethodTracer.traceExit(8364)
        }
    }

    override fun onDestroyView() {
        MethodTracer.traceEnter(16543)
        super.onDestroyView()
        MethodTracer.traceExit(16543)
    }

    // Back is consumed: the dialog stays until it is closed from its own views.
    override fun onBackPressed() {
    }

    companion object {
        /**
         * These keys must match the ones the signStatus and signedDays getters read, or those
         * values fall back to defaults.
         */
        fun newInstance(signStatus: SignStatus, signedDays: Int) = SignInSuccessDialog().apply {
            arguments = Bundle().apply {
                putString("img", signStatus.img)
                putString("title", signStatus.title)
                putInt("count", signStatus.count)
                putInt("signed_days", signedDays)
            }
        }

        /**
         * Text inserted later at either edge of the span does not take the colour.
         */
        private val SPANNABLE_TEXT_OPERATION_MODE = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    }
}
